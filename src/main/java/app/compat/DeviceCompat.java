/*
 * Static one-line wrappers over platform calls for audio capture policy, stream copying, video
 * thumbnails, cell signal readings by technology, and system bar contrast. Callers reach these
 * APIs through this one class.
 */
package app.compat;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.ThumbnailUtils;
import android.os.FileUtils;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.util.Size;
import android.view.Window;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public abstract class DeviceCompat {
    /**
     * Sets whether other apps or the system may capture audio played with these attributes; the
     * policy value is passed through unchanged.
     */
    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    public static void copyStream(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        FileUtils.copy(inputStream, outputStream);
    }

    public static Bitmap createVideoThumbnail(File file, Size size) throws IOException {
        // Passing null as the cancellation signal means the thumbnail decode cannot be cancelled.
        // Failures surface as IOException.
        return ThumbnailUtils.createVideoThumbnail(file, size, null);
    }

    /**
     * Each returned list holds only readings of the requested cell type and may be empty.
     */
    public static List getLteSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    public static List getCdmaSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }

    public static List getWcdmaSignalStrengths(SignalStrength signalStrength) {
        return signalStrength.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }

    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }
}
