package files;

import android.content.Context;
import android.os.Environment;

import com.ralravik.eclassteacher.R;

import java.io.File;

/**
 * Where saved photos and videos go before Android 10: the public Pictures folder, in a folder
 * named after the app (created when missing).
 */
public final class FileHelper {
    public static File getSaveDirectory(Context context) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        dir.mkdirs();
        return dir;
    }
}
