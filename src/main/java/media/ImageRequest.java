package media;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Reads a stored attachment for sending: the file's bytes as one Base64 string without line
 * breaks. An unreadable file gives an empty string. Kind 12 is the chat's voice recorder
 * (recorder a MediaRecorder, recording true while it runs).
 */
public final class ImageRequest {
    public final int kind;
    public Object recorder;
    public boolean recording;

    public ImageRequest(int kind, boolean recording) {
        this.kind = kind;
        this.recording = recording;
    }

    /** The folder voice messages are recorded into. */
    public static File getAudioDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null), "audio");
        dir.mkdirs();
        return dir;
    }

    /** Ends a running recording; false when none ran or it could not be finished (too short). */
    public boolean stopRecording() {
        if (!recording) {
            return false;
        }
        recording = false;
        MediaRecorder mediaRecorder = (MediaRecorder) recorder;
        try {
            mediaRecorder.stop();
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        } finally {
            mediaRecorder.reset();
        }
    }

    public static String encodeFile(File file) {
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
