package app.model;

/** Whether a teacher may use a module (table module_access_right): recordStatus 1 grants it. */
public class ModuleAccessRight {
    public String moduleName;
    public int recordStatus;
    public int appTeacherId;

    public ModuleAccessRight(String moduleName, int recordStatus, int appTeacherId) {
        this.moduleName = moduleName;
        this.recordStatus = recordStatus;
        this.appTeacherId = appTeacherId;
    }
}
