package app.api;

// Stand-in for Play services' GoogleApi.Settings: DEFAULT = DEFAULT_SETTINGS.
public class ClientSettings {
    public static final ClientSettings DEFAULT = new ClientSettings();
}
