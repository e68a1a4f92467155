package app.locationsettings;

import app.apis.ApiDescriptor;

// Stand-in for Play services' LocationServices.API.
public final class SettingsApi {
    public static final ApiDescriptor API = new ApiDescriptor("LocationServices.API");

    private SettingsApi() {
    }
}
