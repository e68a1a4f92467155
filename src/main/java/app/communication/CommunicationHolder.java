/*
 * Holds one process-wide AppDataManager, built with argument 1 when the class loads.
 */
package app.communication;

import app.appkey.AppDataManager;

public abstract class CommunicationHolder {
    public static final AppDataManager requestHolder = new AppDataManager(1);
}
