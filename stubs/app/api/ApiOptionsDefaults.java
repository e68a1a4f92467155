package app.api;

// Stand-in for Play services' Api.ApiOptions.NO_OPTIONS.
public final class ApiOptionsDefaults {
    public static final ApiOptions NONE = new ApiOptions() {
    };

    private ApiOptionsDefaults() {
    }
}
