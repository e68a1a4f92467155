package com.github.barteksc.pdfviewer;

// Stand-in for AndroidPdfViewer's PDFView (the PDF page renderer): a plain view for PdfActivity's layout;
// it renders nothing.
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
