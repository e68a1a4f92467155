package app.pdf;

import android.widget.ImageView;

import app.home.HomeEKeyPresenter;
import app.model.EKeyItem;

import com.github.barteksc.pdfviewer.PDFView;
import com.ralravik.eclassteacher.includes.file.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches PdfActivity's document (kind 4: from pdfUrl) into the cache folder off the main thread,
 * then hands it to the viewer's helpers on the main thread. Kind 18: run when the home e-key's
 * refresh (server keys and scan) has ended: the spinner stops and the chosen key is shown in the
 * e-key dialog (opened, or updated when already open).
 */
public final class PdfLoadRunnable implements Runnable {
    public final PdfActivity activity;
    public final int kind;
    public final PDFView pdfView;

    public HomeEKeyPresenter presenter;
    public ImageView eKeyImage;

    public PdfLoadRunnable(HomeEKeyPresenter presenter, int kind, ImageView eKeyImage) {
        this.activity = null;
        this.kind = kind;
        this.pdfView = null;
        this.presenter = presenter;
        this.eKeyImage = eKeyImage;
    }

    public PdfLoadRunnable(PdfActivity activity, int kind, PDFView pdfView) {
        this.activity = activity;
        this.kind = kind;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        if (kind == 18) {
            presenter.stopRefreshAnimation(eKeyImage, presenter.dialogShown);
            EKeyItem key = presenter.selectedKey;
            if (!presenter.dialogShown) {
                if (presenter.host.isAdded()) {
                    presenter.showHomeEKeyDialog(presenter.keyState, key, presenter.hasKeys);
                }
            } else {
                presenter.homeDialog.updateView(presenter.keyState, key == null ? "" : key.room, key == null ? "" : key.time);
            }
            return;
        }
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
