/*
 * Each frame this class sends is masked with fresh random bytes from one shared SecureRandom.
 * start loops on the calling thread, unmasks any masked payload into buffer and passes each frame
 * to handle, until a close frame or a disconnect sets closed.
 */
package app.socket;

// Stand-in for the WebSocket client's frame parser (android-websockets' HybiParser, called
// app.socket.FrameCodec by the code): RFC 6455 frames. encode builds a masked client frame; start reads the
// server's frames: text messages (also fragmented) go to the listener, pings are answered with pongs, a close
// frame is answered and ends the connection. connection is the client (app.leave.SyncConnection), output
// collects a fragmented message, buffer holds the payload read last.
import app.groupmessage.WebSocketManager;
import app.leave.SyncConnection;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import stream.ResponseStream;

public class FrameCodec {
    static final int OP_CONTINUATION = 0;
    static final int OP_TEXT = 1;
    static final int OP_BINARY = 2;
    static final int OP_CLOSE = 8;
    static final int OP_PING = 9;
    static final int OP_PONG = 10;
    static final SecureRandom RANDOM = new SecureRandom();

    public byte[] buffer;
    public ByteArrayOutputStream output;
    public SyncConnection connection;
    private int messageOpcode;
    boolean closed;

    public static byte[] encode(int opcode, String text) {
        return encode(opcode, text.getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] encode(int opcode, byte[] payload) {
        int length = payload.length;
        int headerLength = length < 126 ? 2 : length < 65536 ? 4 : 10;
        byte[] frame = new byte[headerLength + 4 + length];
        frame[0] = (byte) (0x80 | opcode);
        if (length < 126) {
            frame[1] = (byte) (0x80 | length);
        } else if (length < 65536) {
            frame[1] = (byte) (0x80 | 126);
            frame[2] = (byte) (length >>> 8);
            frame[3] = (byte) length;
        } else {
            frame[1] = (byte) (0x80 | 127);
            for (int i = 0; i < 8; i++) {
                frame[2 + i] = (byte) (((long) length) >>> (8 * (7 - i)));
            }
        }
        byte[] mask = new byte[4];
        RANDOM.nextBytes(mask);
        System.arraycopy(mask, 0, frame, headerLength, 4);
        for (int i = 0; i < length; i++) {
            frame[headerLength + 4 + i] = (byte) (payload[i] ^ mask[i % 4]);
        }
        return frame;
    }

    // Writes a whole frame on the client's socket; a write failure goes to the listener as an error.
    public static void send(SyncConnection connection, byte[] frame) {
        try {
            synchronized (connection.lock) {
                Socket socket = (Socket) connection.socket;
                if (socket == null) {
                    throw new IOException("Socket not connected");
                }
                OutputStream out = socket.getOutputStream();
                out.write(frame);
                out.flush();
            }
        } catch (IOException e) {
            ((WebSocketManager) connection.listener).onError(e);
        }
    }

    // Reads frames until the connection closes.
    public void start(ResponseStream in) throws IOException {
        while (!closed) {
            int head = in.readUnsignedByte();
            boolean fin = (head & 0x80) != 0;
            int opcode = head & 0x0f;
            int second = in.readUnsignedByte();
            boolean masked = (second & 0x80) != 0;
            long length = second & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = masked ? in.readBytes(4) : null;
            buffer = in.readBytes((int) length);
            if (mask != null) {
                for (int i = 0; i < buffer.length; i++) {
                    buffer[i] ^= mask[i % 4];
                }
            }
            handle(fin, opcode);
        }
    }

    private void handle(boolean fin, int opcode) {
        WebSocketManager listener = (WebSocketManager) connection.listener;
        switch (opcode) {
            case OP_TEXT:
            case OP_BINARY:
                messageOpcode = opcode;
                output.reset();
                // fall through: the first fragment is collected like the others
            case OP_CONTINUATION:
                output.write(buffer, 0, buffer.length);
                if (fin) {
                    // Binary messages are collected but never delivered in this stub, unlike the
                    // library's parser, which hands them to the listener as bytes.
                    if (messageOpcode == OP_TEXT) {
                        listener.onMessage(new String(output.toByteArray(), StandardCharsets.UTF_8));
                    }
                    output.reset();
                }
                break;
            case OP_PING:
                byte[] pong = encode(OP_PONG, buffer);
                ((Handler) connection.handler).post(() -> send(connection, pong));
                break;
            case OP_CLOSE:
                int code = buffer.length >= 2 ? ((buffer[0] & 0xff) << 8) | (buffer[1] & 0xff) : 0;
                String reason = buffer.length > 2
                        ? new String(buffer, 2, buffer.length - 2, StandardCharsets.UTF_8) : "";
                send(connection, encode(OP_CLOSE, buffer.length >= 2 ? new byte[] {buffer[0], buffer[1]} : new byte[0]));
                closed = true;
                ConnectionCloseTask.closeSocket(connection);
                listener.onClose(code, reason);
                break;
            default:
                break;
        }
    }
}
