package stream;

// Stand-in for the WebSocket client's HappyDataInputStream (called stream.ResponseStream by the code): the
// socket's input, read byte by byte for the handshake and in blocks for frames.
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResponseStream extends DataInputStream {
    public ResponseStream(InputStream in) {
        super(in);
    }

    public byte[] readBytes(int length) throws IOException {
        byte[] buffer = new byte[length];
        readFully(buffer);
        return buffer;
    }
}
