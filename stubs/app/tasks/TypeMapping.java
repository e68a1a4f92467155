package app.tasks;

// Stand-in for Glide's registry entry (from class, to class) that the type path lookup walks.
public class TypeMapping {
    public final Class<?> fromClass;
    public final Class<?> toClass;

    public TypeMapping(Class<?> fromClass, Class<?> toClass) {
        this.fromClass = fromClass;
        this.toClass = toClass;
    }
}
