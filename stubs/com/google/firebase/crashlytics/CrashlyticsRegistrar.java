package com.google.firebase.crashlytics;

// Stand-in for Firebase Crashlytics' component registrar; no crash reports are sent.
public class CrashlyticsRegistrar {
}
