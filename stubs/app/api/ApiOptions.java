package app.api;

// Stand-in for Play services' Api.ApiOptions.NotRequiredOptions under the name the settings check uses
// (one type: app.api.ClientOptions).
public interface ApiOptions extends ClientOptions {
}
