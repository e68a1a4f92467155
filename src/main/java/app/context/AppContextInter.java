package app.context;

/**
 * What MultiDispatcher.getAppContext needs from the application: the application object whose
 * context the e-key and group-message code use when they have no screen at hand.
 */
public abstract class AppContextInter {
    public Object application;
}
