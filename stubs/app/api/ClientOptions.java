package app.api;

// Stand-in for Play services' Api.ApiOptions (called app.api.ClientOptions by the code): the options a
// client of an API is built with.
public interface ClientOptions {
}
