/*
 * A Runnable whose job depends on which constructor built it. The first kind records a requested
 * default data-collection flag on a MeasurementService and then reapplies the state; the second
 * kind only clears its own flag. For the first kind, the service's actual state is read before and
 * after the change, and a warning is logged when the two don't line up.
 */
package app.measurement;

import androidx.media3.ui.AspectRatioFrameLayout;

public final class DataCollectionTask implements Runnable {
    /**
     * Set to 0 by the MeasurementComponent constructor and to 1 by the AspectRatioFrameLayout one;
     * run() switches on it.
     */
    public final int kind;
    public final Object target;
    public boolean enabled;

    public DataCollectionTask(MeasurementComponent target, boolean enabled) {
        this.kind = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public DataCollectionTask(AspectRatioFrameLayout target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MeasurementComponent component = (MeasurementComponent) this.target;
                boolean wasEnabled = ((MeasurementService) component.service).isDataCollectionEnabled();
                MeasurementService measurementService = (MeasurementService) component.service;
                // A null default counts as false, so a first call with enabled false logs the
                // 'already set' message.
                boolean previousDefault = measurementService.defaultDataCollection != null && measurementService.defaultDataCollection.booleanValue();
                ((MeasurementService) component.service).defaultDataCollection = Boolean.valueOf(this.enabled);
                if (previousDefault == this.enabled) {
                    Logger logger = ((MeasurementService) component.service).logger;
                    MeasurementService.ensureInitialized(logger);
                    logger.info.logValue(Boolean.valueOf(this.enabled), "Default data collection state already set to");
                }
                // Example: with wasEnabled false and enabled true, if the service now reports
                // true, the new state matches the new default and is applied without a warning. If
                // the actual state did not change, even when it already equals the request, the
                // warning path below runs instead. Both paths call applyDataCollectionState.
                if (((MeasurementService) component.service).isDataCollectionEnabled() != wasEnabled) {
                    boolean isEnabledNow = ((MeasurementService) component.service).isDataCollectionEnabled();
                    MeasurementService measurementService2 = (MeasurementService) component.service;
                    // The default was set just above and is non-null here, so this compares
                    // against this.enabled.
                    if (isEnabledNow == (measurementService2.defaultDataCollection != null && measurementService2.defaultDataCollection.booleanValue())) {
                        component.applyDataCollectionState();
                        return;
                    }
                }
                Logger logger2 = ((MeasurementService) component.service).logger;
                MeasurementService.ensureInitialized(logger2);
                logger2.warning.logTwoValues("Default data collection is different than actual status", Boolean.valueOf(this.enabled), Boolean.valueOf(wasEnabled));
                component.applyDataCollectionState();
                return;
            default:
                this.enabled = false;
                int i = AspectRatioFrameLayout.d;
                ((AspectRatioFrameLayout) this.target).getClass();
                return;
        }
    }
}
