package i7;

// Stand-in for Fetch2's download provider (minified i7.a_2), over the database wrapper.
public class a_2 {
    public final com.facebook.soloader.n_2 database;

    public a_2(com.facebook.soloader.n_2 database) {
        this.database = database;
    }
}
