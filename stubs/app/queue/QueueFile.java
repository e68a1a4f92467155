// Stand-in for Crashlytics' QueueFile (Square's tape): a file-backed FIFO of byte[] elements in a ring
// buffer after a 16-byte header (file length, element count, first and last element position); each
// element is a 4-byte length and its data.
package app.queue;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.NoSuchElementException;

public class QueueFile implements Closeable {
    static final int HEADER_LENGTH = 16;
    static final int INITIAL_LENGTH = 4096;
    public final RandomAccessFile raf;
    public int fileLength;
    public int elementCount;
    public Region first;
    public Region last;
    private final byte[] header = new byte[16];

    public QueueFile(File file) throws IOException {
        if (!file.exists()) {
            File tmp = new File(file.getPath() + ".tmp");
            try (RandomAccessFile init = new RandomAccessFile(tmp, "rwd")) {
                init.setLength(INITIAL_LENGTH);
                writeInts(header, INITIAL_LENGTH, 0, 0, 0);
                init.write(header);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Rename failed!");
            }
        }
        raf = new RandomAccessFile(file, "rwd");
        raf.seek(0);
        raf.readFully(header);
        fileLength = readInt(header, 0);
        if (fileLength > raf.length()) {
            throw new IOException("File is truncated. Expected length: " + fileLength + ", Actual length: " + raf.length());
        }
        elementCount = readInt(header, 4);
        first = readElement(readInt(header, 8));
        last = readElement(readInt(header, 12));
    }

    private static void writeInts(byte[] buffer, int... values) {
        for (int i = 0; i < values.length; i++) {
            int v = values[i];
            buffer[i * 4] = (byte) (v >> 24);
            buffer[i * 4 + 1] = (byte) (v >> 16);
            buffer[i * 4 + 2] = (byte) (v >> 8);
            buffer[i * 4 + 3] = (byte) v;
        }
    }

    private static int readInt(byte[] buffer, int offset) {
        return ((buffer[offset] & 0xff) << 24) + ((buffer[offset + 1] & 0xff) << 16) + ((buffer[offset + 2] & 0xff) << 8) + (buffer[offset + 3] & 0xff);
    }

    private void writeHeader(int fileLength, int elementCount, int firstPosition, int lastPosition) throws IOException {
        writeInts(header, fileLength, elementCount, firstPosition, lastPosition);
        raf.seek(0);
        raf.write(header);
    }

    private Region readElement(int position) throws IOException {
        if (position == 0) {
            return Region.EMPTY;
        }
        ringRead(header, position, 0, 4);
        return new Region(position, readInt(header, 0));
    }

    public int wrapPosition(int position) {
        return position < fileLength ? position : HEADER_LENGTH + position - fileLength;
    }

    private void ringWrite(int position, byte[] buffer, int offset, int count) throws IOException {
        position = wrapPosition(position);
        if (position + count <= fileLength) {
            raf.seek(position);
            raf.write(buffer, offset, count);
        } else {
            int beforeEof = fileLength - position;
            raf.seek(position);
            raf.write(buffer, offset, beforeEof);
            raf.seek(HEADER_LENGTH);
            raf.write(buffer, offset + beforeEof, count - beforeEof);
        }
    }

    public void ringRead(byte[] buffer, int position, int offset, int count) throws IOException {
        position = wrapPosition(position);
        if (position + count <= fileLength) {
            raf.seek(position);
            raf.readFully(buffer, offset, count);
        } else {
            int beforeEof = fileLength - position;
            raf.seek(position);
            raf.readFully(buffer, offset, beforeEof);
            raf.seek(HEADER_LENGTH);
            raf.readFully(buffer, offset + beforeEof, count - beforeEof);
        }
    }

    public synchronized void add(byte[] data) throws IOException {
        expandIfNecessary(data.length);
        boolean wasEmpty = isEmpty();
        int position = wasEmpty ? HEADER_LENGTH : wrapPosition(last.position + 4 + last.length);
        byte[] length = new byte[4];
        writeInts(length, data.length);
        ringWrite(position, length, 0, 4);
        ringWrite(position + 4, data, 0, data.length);
        writeHeader(fileLength, elementCount + 1, wasEmpty ? position : first.position, position);
        last = new Region(position, data.length);
        elementCount++;
        if (wasEmpty) {
            first = last;
        }
    }

    public int usedBytes() {
        if (elementCount == 0) {
            return HEADER_LENGTH;
        }
        if (last.position >= first.position) {
            return (last.position - first.position) + 4 + last.length + HEADER_LENGTH;
        }
        return last.position + 4 + last.length + fileLength - first.position;
    }

    // Doubles the file until the element fits; a wrapped queue is made contiguous by copying its start
    // after the old end.
    private void expandIfNecessary(int dataLength) throws IOException {
        int elementLength = 4 + dataLength;
        int remaining = fileLength - usedBytes();
        if (remaining >= elementLength) {
            return;
        }
        int newLength = fileLength;
        do {
            remaining += newLength;
            newLength <<= 1;
        } while (remaining < elementLength);
        raf.setLength(newLength);
        raf.getChannel().force(true);
        int endOfLastElement = wrapPosition(last.position + 4 + last.length);
        if (endOfLastElement < first.position) {
            FileChannel channel = raf.getChannel();
            channel.position(fileLength);
            int count = endOfLastElement - HEADER_LENGTH;
            if (channel.transferTo(HEADER_LENGTH, count, channel) != count) {
                throw new AssertionError("Copied insufficient number of bytes!");
            }
        }
        if (last.position < first.position) {
            int newLastPosition = fileLength + last.position - HEADER_LENGTH;
            writeHeader(newLength, elementCount, first.position, newLastPosition);
            last = new Region(newLastPosition, last.length);
        } else {
            writeHeader(newLength, elementCount, first.position, last.position);
        }
        fileLength = newLength;
    }

    public synchronized void forEach(ElementReader reader) throws IOException {
        int position = first.position;
        for (int i = 0; i < elementCount; i++) {
            Region current = readElement(position);
            reader.read(new ElementInputStream(this, current), current.length);
            position = wrapPosition(current.position + 4 + current.length);
        }
    }

    public synchronized boolean isEmpty() {
        return elementCount == 0;
    }

    public synchronized void remove() throws IOException {
        if (isEmpty()) {
            throw new NoSuchElementException();
        }
        if (elementCount == 1) {
            writeHeader(INITIAL_LENGTH, 0, 0, 0);
            elementCount = 0;
            first = Region.EMPTY;
            last = Region.EMPTY;
            if (fileLength > INITIAL_LENGTH) {
                raf.setLength(INITIAL_LENGTH);
                raf.getChannel().force(true);
            }
            fileLength = INITIAL_LENGTH;
            return;
        }
        int newFirstPosition = wrapPosition(first.position + 4 + first.length);
        first = readElement(newFirstPosition);
        elementCount--;
        writeHeader(fileLength, elementCount, newFirstPosition, last.position);
    }

    @Override
    public synchronized void close() throws IOException {
        raf.close();
    }
}
