/*
 * Runs one connection attempt or one teardown for a SyncConnection. connect opens a plain or TLS
 * socket and writes the upgrade request with any extra headers. It then checks for status 101 and
 * the accept key, and hands the stream to FrameCodec, whose frame loop runs on this thread until
 * the connection closes. Failures reach the listener through finish, unless another socket has
 * replaced this one in the meantime.
 */
package app.socket;

// Stand-in for the WebSocket client's connect and disconnect runnables (android-websockets' WebSocketClient,
// called app.socket.ConnectionCloseTask by the code; its state lives in app.leave.SyncConnection):
// kind 0 connects (through server.HostMap): opening handshake (RFC 6455), listener.onOpen, then the frame
// loop of FrameCodec; kind 1 sends a close frame and closes the socket.
import app.groupmessage.WebSocketManager;
import app.leave.SyncConnection;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.StatusLine;

import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.net.ssl.SSLException;

import server.HostMap;
import stream.ResponseStream;

public class ConnectionCloseTask implements Runnable {
    public final SyncConnection connection;
    public final int kind;

    public ConnectionCloseTask(SyncConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            connect();
        } else {
            disconnect();
        }
    }

    private void connect() {
        SyncConnection c = connection;
        WebSocketManager listener = (WebSocketManager) c.listener;
        FrameCodec codec = (FrameCodec) c.codec;
        Socket socket = null;
        try {
            URI uri = HostMap.map((URI) c.uri);
            boolean secure = "wss".equals(uri.getScheme()) || "https".equals(uri.getScheme());
            int port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
            String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
            if (uri.getRawQuery() != null) {
                path += "?" + uri.getRawQuery();
            }
            String host = uri.getHost();
            socket = secure ? SyncConnection.createTlsSocketFactory(c).createSocket(host, port) : new Socket(host, port);
            synchronized (c.lock) {
                c.socket = socket;
            }
            codec.closed = false;
            String key = SyncConnection.randomBase64Key(c);
            StringBuilder request = new StringBuilder();
            request.append("GET ").append(path).append(" HTTP/1.1\r\n");
            request.append("Upgrade: websocket\r\n");
            request.append("Connection: Upgrade\r\n");
            request.append("Host: ").append(host).append(uri.getPort() != -1 ? ":" + port : "").append("\r\n");
            request.append("Origin: ").append(secure ? "https://" : "http://").append(host).append("\r\n");
            request.append("Sec-WebSocket-Key: ").append(key).append("\r\n");
            request.append("Sec-WebSocket-Version: 13\r\n");
            if (c.headers != null) {
                for (Object o : (List) c.headers) {
                    NameValuePair header = (NameValuePair) o;
                    request.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
                }
            }
            request.append("\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            out.flush();

            ResponseStream in = new ResponseStream(socket.getInputStream());
            StatusLine status = SyncConnection.parseStatusLine(c, SyncConnection.readLine(c, in));
            if (status == null) {
                throw new IOException("Received no reply from server.");
            }
            if (status.getStatusCode() != 101) {
                throw new IOException("Handshake failed: " + status.getStatusCode() + " " + status.getReasonPhrase());
            }
            boolean accepted = false;
            String line;
            while ((line = SyncConnection.readLine(c, in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Accept")) {
                    accepted = line.substring(colon + 1).trim().equals(SyncConnection.computeAcceptKey(c, key));
                }
            }
            if (!accepted) {
                throw new IOException("Invalid Sec-WebSocket-Accept, expected: " + SyncConnection.computeAcceptKey(c, key));
            }
            listener.onOpen();
            codec.start(in);
        } catch (EOFException e) {
            finish(socket, listener, 0, "EOF", null);
        } catch (SSLException e) {
            finish(socket, listener, 0, "SSL", null);
        } catch (Exception e) {
            finish(socket, listener, 0, null, e);
        }
    }

    // After the frame loop ends: a socket closed on purpose (disconnect or close frame) reports nothing more.
    private void finish(Socket socket, WebSocketManager listener, int code, String reason, Exception error) {
        boolean current;
        synchronized (connection.lock) {
            current = socket != null && connection.socket == socket;
        }
        if (socket != null && !current) {
            return;
        }
        closeSocket(connection);
        if (error != null) {
            listener.onError(error);
        } else {
            listener.onClose(code, reason);
        }
    }

    private void disconnect() {
        if (connection.socket != null) {
            FrameCodec.send(connection, FrameCodec.encode(FrameCodec.OP_CLOSE, new byte[] {0x03, (byte) 0xe8}));
            ((FrameCodec) connection.codec).closed = true;
            closeSocket(connection);
            ((WebSocketManager) connection.listener).active = false;
        }
    }

    static void closeSocket(SyncConnection c) {
        synchronized (c.lock) {
            Socket socket = (Socket) c.socket;
            c.socket = null;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
    }
}
