/*
 * Mutable holder for one PdfDocument.Link, which stays null until assigned.
 */
package app.pdf;

import com.shockwave.pdfium.PdfDocument;

public final class PdfLinkHolder {

    public PdfDocument.Link link;

}
