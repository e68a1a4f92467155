/*
 * Wraps one image ContainerExtractor chosen at construction and forwards attachOutput, sniff,
 * seek, read and release to it. format records the constructor path: 0 or 1 from the first
 * constructor, 2 from the second. For formats 0 and 1 the calls go through a SignatureExtractor
 * cast; otherwise they go through the interface. Either way the delegate gets the same arguments,
 * and its result is returned unchanged.
 */
package app.image;

import app.extractor.ContainerExtractor;
import app.extractor.ExtractorSink;
import app.extractor.ExtractorSource;
import app.extractor.SeekTarget;
import app.extractor.SignatureExtractor;
import app.motion.MotionPhotoReader;

import java.io.IOException;

public final class ImageDecoderWrapper implements ContainerExtractor {
    public final int format;
    public final ContainerExtractor delegate;

    // 0 reads BMP, 1 reads PNG
    public ImageDecoderWrapper(int format, byte marker) {
        this.format = format;
        // Any format other than 1 gets the BMP reader, but the field keeps the value that was
        // passed in.
        switch (format) {
            case 1:
                this.delegate = new SignatureExtractor(35152, 2, "image/png");
                return;
            default:
                this.delegate = new SignatureExtractor(16973, 2, "image/bmp");
                return;
        }
    }

    // JPEG; bit 0 of the flags selects the plain signature reader over the motion photo reader
    public ImageDecoderWrapper(int format) {
        // format is always 2 here, whatever flags arrive. For example, flags 3 gives the plain
        // reader and flags 2 gives the MotionPhotoReader.
        this.format = 2;
        if ((format & 1) != 0) {
            this.delegate = new SignatureExtractor(65496, 2, "image/jpeg");
        } else {
            this.delegate = new MotionPhotoReader();
        }
    }

    private void setUp() {
    }

    private void tearDown() {
    }

    @Override
    public final void attachOutput(ExtractorSink output) {
        // The casts for 0 and 1 hold because only the first constructor sets those values, and it
        // always stores a SignatureExtractor.
        switch (this.format) {
            case 0: {
                ((SignatureExtractor) this.delegate).attachOutput(output);
                return;
            }
            case 1: {
                ((SignatureExtractor) this.delegate).attachOutput(output);
                return;
            }
            default: {
                this.delegate.attachOutput(output);
                return;
            }
        }
    }

    @Override
    public final boolean sniff(ExtractorSource input) {
        switch (this.format) {
            case 0: {
                return ((SignatureExtractor) this.delegate).sniff(input);
            }
            case 1: {
                return ((SignatureExtractor) this.delegate).sniff(input);
            }
            default: {
                return this.delegate.sniff(input);
            }
        }
    }

    @Override
    public final void seek(long l, long l2) {
        switch (this.format) {
            default: {
                this.delegate.seek(l, l2);
                return;
            }
            case 0: {
                ((SignatureExtractor)this.delegate).seek(l, l2);
                return;
            }
            case 1: 
        }
        ((SignatureExtractor)this.delegate).seek(l, l2);
    }

    @Override
    public final int read(ExtractorSource input, SeekTarget position) throws IOException {
        switch (this.format) {
            default: {
                return this.delegate.read(input, position);
            }
            case 0: {
                return ((SignatureExtractor)this.delegate).read(input, position);
            }
            case 1: 
        }
        return ((SignatureExtractor)this.delegate).read(input, position);
    }

    @Override
    public final void release() {
        // Only formats other than 0 and 1 reach delegate.release(). Case 0 returns, and case 1
        // leaves the switch without calling it.
        switch (this.format) {
            default: {
                this.delegate.release();
            }
            case 0: {
                return;
            }
            case 1: 
        }
    }
}
