package app.pdf;

import nativeloader.NativeLibraryLoader;

/** Loads the PDF renderer's native library before the first document is opened (kind 0). */
public final class PdfPrepareTask implements Runnable {
    public final int kind;

    public PdfPrepareTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        NativeLibraryLoader.loadLibrary("jniPdfium");
    }
}
