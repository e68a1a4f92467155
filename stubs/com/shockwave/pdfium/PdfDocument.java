package com.shockwave.pdfium;

// Stand-in for pdfium-android's PdfDocument; only its Link type is named (app.pdf.PdfLinkHolder).
public class PdfDocument {

    public static class Link {
    }
}
