/*
 * The components, start() and the pipeline only set flags and counts, and handleResponse just
 * keeps the status and logs any error, where Play services' host acts on the upload's outcome for
 * the queued data.
 */
package app.measurement;

import java.io.IOException;
import java.util.Map;

// Stand-in for Play services measurement's upload host (zzks): its components, their ready count, the
// pipeline, and the last upload response it handled.
public class UploadHost {
    public final MeasurementService measurementService;
    public final UploadConfig configuration = new UploadConfig();
    public StartupComponent startupComponent;
    public AlarmComponent alarmComponent;
    public ServiceComponent serviceComponent;
    public JobComponent jobComponent;
    public NetworkComponent networkComponent;
    public UploadScheduler scheduler;
    public int readyCount;
    public int expectedCount = 5;
    public boolean initialized;
    public boolean started;
    public int lastStatus;
    private final Pipeline pipeline = new Pipeline();

    public UploadHost(MeasurementService measurementService) {
        this.measurementService = measurementService;
    }

    public Pipeline getPipeline() {
        return pipeline;
    }

    public void start() {
        started = true;
    }

    public void handleResponse(String url, int status, IOException error, byte[] body, Map headers) {
        lastStatus = status;
        if (error != null) {
            measurementService.logger.warnLogger.log("Upload failed", url, error);
        }
    }

    public static class Pipeline {
        public boolean running;

        public void startPipeline() {
            running = true;
        }
    }
}
