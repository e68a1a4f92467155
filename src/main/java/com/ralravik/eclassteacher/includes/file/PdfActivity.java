/*
 * Shows a PDF whose URL arrives in the launching Intent, rewriting viewer-page URLs to the
 * attachment-download endpoint. It also offers a menu action that opens the same URL outside the
 * app. onCreate normalises pdfUrl and sets up the layout and action bar. It then hands the PDFView
 * to a PdfLoadRunnable on a single-thread executor. pdfUrl is the state shared between loading and
 * the options menu.
 */
package com.ralravik.eclassteacher.includes.file;

import app.pdf.PdfLoadRunnable;

import app.pdf.PdfViewHelper;

import app.pdf.PdfPrepareTask;

import app.text.StringUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.q_2;

import com.ralravik.eclassteacher.R;
import com.bumptech.glide.d_2;
import com.facebook.imagepipeline.nativecode.b_2;
import com.github.barteksc.pdfviewer.PDFView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PdfActivity extends AppCompatActivity {
    /**
     * Used when the Intent has no "type" extra, which selects the plain rewrite branch.
     */
    public static final int defaultType = 0;

    /**
     * Set in onCreate and read again by the open-externally menu item; it stays null for a type
     * outside 0 to 4.
     */
    public String pdfUrl;
    public final PdfViewHelper firstViewHelper = new PdfViewHelper(this);
    public final PdfViewHelper secondViewHelper = new PdfViewHelper(this);
    public final PdfViewHelper thirdViewHelper = new PdfViewHelper(this);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        q_2.a(this);
        d_2.e(this);

        Intent intent = getIntent();
        String rawUrl = intent.getStringExtra("pdfUrl");
        int typeExtra = intent.getIntExtra("type", defaultType);

        // Types 0 to 3 share one rewrite: a path ending "/home/pdf_viewer_module.php?id=5" becomes
        // "/home/download_attachment.php?id=5", with the query kept.
        if (typeExtra == 0) {
            pdfUrl = rawUrl.replace("/home/pdf_viewer_module.php", "/home/download_attachment.php");
        } else if (typeExtra == 1) {
            pdfUrl = rawUrl.replace("/home/pdf_viewer_module.php", "/home/download_attachment.php");
        } else if (typeExtra == 3) {
            pdfUrl = rawUrl.replace("/home/pdf_viewer_module.php", "/home/download_attachment.php");
        } else if (typeExtra == 2) {
            pdfUrl = rawUrl.replace("/home/pdf_viewer_module.php", "/home/download_attachment.php");
        } else if (typeExtra == 4) {
            // Type 4 may carry a relative path, in which case the "schoolUrl" extra must be
            // present.
            String schoolUrl = intent.getStringExtra("schoolUrl");
            // A URL containing "http" is used as is. Otherwise the school URL, minus its last
            // character, is joined with the relative path before the same endpoint rewrite.
            pdfUrl = rawUrl.contains("http") || rawUrl.contains("https")
                    ? rawUrl
                    : StringUtils.joinUrl(schoolUrl.substring(0, schoolUrl.length() - 1), rawUrl);
            pdfUrl = pdfUrl.replace("/home/pdf_viewer_module.php", "/home/download_attachment.php");
        }

        setContentView(R.layout.activity_pdf);

        b_2 actionBar = getSupportActionBar();
        actionBar.b0("");
        actionBar.R(true);

        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        // Runs on AsyncTask's shared executor, with no ordering against the loader started below.
        AsyncTask.execute(new PdfPrepareTask(0));

        // The executor runs just the loader task; shutdown lets that task finish but refuses new
        // ones, so the thread ends after loading.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new PdfLoadRunnable(this, 4, pdfView));
        executorService.shutdown();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The action-bar home item simply closes the activity.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else if (itemId == R.id.button_open_external) {
            // Hands pdfUrl to whichever app handles ACTION_VIEW for that URI; startActivity throws
            // ActivityNotFoundException if none can.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(pdfUrl));
            startActivity(browserIntent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
