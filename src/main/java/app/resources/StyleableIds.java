package app.resources;

public abstract class StyleableIds {
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130969041, 2130969042, 2130969043, 2130969044,
            2130969045, 2130969201, 2130969525, 2130969616, 2130969622};
}
