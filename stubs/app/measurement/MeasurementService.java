/*
 * All components are built with the service, and checkInit only tests for null, as checkNotNull
 * does, where Play services' check also throws for a component not yet initialized.
 */
package app.measurement;

import java.util.HashMap;

// Stand-in for Play services measurement's service graph (zzfy): lifecycle, configuration, logger,
// persisted settings and clock; checkNotNull / checkInit guard a component before use.
public class MeasurementService {
    public final Lifecycle lifecycle = new Lifecycle();
    public final Configuration configuration = new Configuration();
    public final Logger logger = new Logger();
    public final GroupApiClient apiClient = new GroupApiClient();
    public final Object clock = new Object();

    public static void checkNotNull(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void checkInit(Object component) {
        checkNotNull(component);
    }

    public static class Configuration {
        public UploadConfig config;
        public boolean disabled;
        public final HashMap<String, Boolean> values = new HashMap<>();

        public boolean getBoolean(String appId, MeasurementFlags.Flag flag) {
            Boolean value = values.get(flag.name);
            return value != null ? value : flag.defaultValue;
        }

        public boolean isDisabled() {
            return disabled;
        }
    }
}
