package com.github.barteksc.pdfviewer;

// Stand-in for AndroidPdfViewer's PDFView (the PDF page renderer): fromFile(file).load() shows the document's
// pages one under another in a scrolling column, each drawn by the framework's PdfRenderer.
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

public class PDFView extends ScrollView {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public void load() {
            LinearLayout pages = new LinearLayout(getContext());
            pages.setOrientation(LinearLayout.VERTICAL);
            int width = getResources().getDisplayMetrics().widthPixels;
            // Like the library, a file that is no PDF document (no "%PDF" header) shows no pages.
            byte[] head = new byte[4];
            try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
                if (in.read(head) != 4 || !new String(head, java.nio.charset.StandardCharsets.ISO_8859_1).equals("%PDF")) {
                    removeAllViews();
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView pageView = new ImageView(getContext());
                        pageView.setAdjustViewBounds(true);
                        pageView.setImageBitmap(bitmap);
                        pages.addView(pageView);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // RuntimeException: the renderer's native part is missing on this host.
                e.printStackTrace();
            }
            removeAllViews();
            addView(pages);
        }
    }
}
