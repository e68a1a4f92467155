package server;

// Stand-in server's end of one group-message WebSocket (RFC 6455 text frames carrying JSON).

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public final class WebSocket {
    final Server server;
    final Socket socket;
    public final String path;
    /** The member this socket belongs to (IntranetUserID of its requests), 0 until known. */
    public volatile int userId;
    /** Groups whose chat room this socket has entered. */
    public final Set<Integer> rooms = new HashSet<>();

    WebSocket(Server server, Socket socket, String path) {
        this.server = server;
        this.socket = socket;
        this.path = path;
    }

    void run() throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        while (true) {
            int b0 = in.read();
            if (b0 == -1) break;
            int b1 = in.readUnsignedByte();
            // Reserved bits go unchecked here, whereas RFC 6455 has an endpoint fail the
            // connection when one is set without a negotiated extension.
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = in.readUnsignedShort();
            else if (len == 127) len = in.readLong();
            byte[] mask = new byte[4];
            // Unmasked client frames are read as they come, whereas RFC 6455 has a server close
            // the connection on receiving one.
            if ((b1 & 0x80) != 0) in.readFully(mask);
            byte[] data = new byte[(int) len];
            in.readFully(data);
            if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
            if (opcode == 8) {
                frame(8, data);
                break;
            } else if (opcode == 9) {
                frame(10, data);
            } else if (opcode == 0 || opcode == 1 || opcode == 2) {
                message.write(data);
                if ((b0 & 0x80) != 0) {
                    String text = message.toString(StandardCharsets.UTF_8.name());
                    message.reset();
                    try {
                        server.api.socket(this, new JSONObject(text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        close();
    }

    /** Sends one text frame; false when the socket is gone. */
    public boolean send(JSONObject json) {
        try {
            frame(1, json.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void frame(int opcode, byte[] data) throws IOException {
        synchronized (this) {
            OutputStream out = socket.getOutputStream();
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (data.length < 126) {
                f.write(data.length);
            } else if (data.length < 65536) {
                f.write(126);
                f.write(data.length >> 8);
                f.write(data.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >> (8 * i)) & 0xff);
            }
            f.write(data);
            out.write(f.toByteArray());
            out.flush();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
