package app.pdf;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralravik.eclassteacher.includes.file.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches PdfActivity's document (kind 4: from pdfUrl) into the cache folder off the main thread,
 * then hands it to the viewer's helpers on the main thread.
 */
public final class PdfLoadRunnable implements Runnable {
    public final PdfActivity activity;
    public final int kind;
    public final PDFView pdfView;

    public PdfLoadRunnable(PdfActivity activity, int kind, PDFView pdfView) {
        this.activity = activity;
        this.kind = kind;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        File file = new File(activity.getCacheDir(), "attachment.pdf");
        try (InputStream in = new URL(activity.pdfUrl).openStream(); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            pdfView.post(() -> activity.firstViewHelper.onLoadComplete(file));
        } catch (Exception e) {
            pdfView.post(() -> activity.secondViewHelper.onError(e));
        }
    }
}
