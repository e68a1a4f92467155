package app.result;

// Stand-in for Play services' LocationSettingsResponse: the result of a settings check that passed.
public class SuccessResult {
}
