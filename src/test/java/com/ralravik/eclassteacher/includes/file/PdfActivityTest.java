package com.ralravik.eclassteacher.includes.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralravik.eclassteacher.AppTest;
import com.ralravik.eclassteacher.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The PDF viewer as an attachment opens it (extras pdfUrl, type): it fetches the download form of
 * the viewer link and shows the fetched file; "open external" hands that link on. The page rendering
 * itself is the framework's PdfRenderer, which has no native part under Robolectric.
 */
public class PdfActivityTest extends AppTest {

    @Test
    public void attachmentIsFetchedAndCanOpenExternally() throws Exception {
        String viewer = server.url() + "home/pdf_viewer_module.php?AttachmentID=5";
        Activity pdf = launch(new Intent().setClassName("com.ralravik.eclassteacher", PdfActivity.class.getName())
                .putExtra("pdfUrl", viewer).putExtra("type", 0));
        assertTrue(settleUntil(() -> screenText(pdf).contains("attachment.pdf"), 10000));
        List<JSONObject> gets = received("GET");
        JSONObject get = gets.get(gets.size() - 1);
        assertEquals("/home/download_attachment.php", get.getString("path"));
        assertEquals("AttachmentID=5", get.getJSONObject("Request").getString("query"));

        shadowOf(pdf).clickMenuItem(R.id.button_open_external);
        Intent open = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.url() + "home/download_attachment.php?AttachmentID=5", open.getDataString());
    }
}
