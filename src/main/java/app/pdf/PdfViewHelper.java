package app.pdf;

import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralravik.eclassteacher.includes.file.PdfActivity;

import java.io.File;

/** What PdfActivity's viewer is told: the downloaded document, or that it could not be fetched. */
public final class PdfViewHelper {
    public final PdfActivity activity;

    public PdfViewHelper(PdfActivity activity) {
        this.activity = activity;
    }

    public final void onLoadComplete(File file) {
        ((PDFView) activity.findViewById(com.ralravik.eclassteacher.R.id.pdfView)).fromFile(file).load();
        activity.getSupportActionBar().b0(file.getName());
    }

    public final void onError(Exception error) {
        Toast.makeText(activity, error.toString(), Toast.LENGTH_LONG).show();
    }
}
