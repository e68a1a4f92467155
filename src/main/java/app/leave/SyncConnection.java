/*
 * Pairs eight public Object slots and build(), which turns six required slots plus the optional
 * sessionInfo and appInfo into a Report, with a second group of slots and static helpers for a
 * WebSocket opening handshake. The helpers create a random Base64 key, create a TLS socket
 * factory, read and parse HTTP response lines, and compute the expected accept value. Each helper
 * takes an instance as its first argument but reads no state from it.
 */
package app.leave;

import android.text.TextUtils;
import android.util.Base64;

import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.message.BasicLineParser;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import report.AppInfo;
import report.Report;
import report.SessionInfo;
import stream.ResponseStream;
import app.text.StringUtils;

public final class SyncConnection {
    /**
     * LeaveRecordAdapter also stores a leave row's views in these same slots.
     */
    public Object sdkVersion;
    public Object gmpAppId;
    public Object platform;
    public Object installationUuid;
    public Object buildVersion;
    public Object displayVersion;
    public Object sessionInfo;
    public Object appInfo;
    // The WebSocket client's state (app.socket.ConnectionCloseTask, FrameCodec): write lock, server URI,
    // listener (WebSocketManager), extra handshake headers, frame codec, socket-thread Handler, connect
    // thread and the open Socket.
    public Object lock;
    public Object uri;
    public Object listener;
    public Object headers;
    public Object codec;
    public Object handler;
    public Object thread;
    public Object socket;

    /**
     * Fills 16 bytes from Math.random(), each 0 to 255 narrowed to a signed byte, and
     * Base64-encodes them to 24 characters ending in "=="; trim drops the newline that the DEFAULT
     * flag (0) appends.
     */
    public static String randomBase64Key(SyncConnection syncConnection) {
        syncConnection.getClass();
        byte[] bArr = new byte[16];
        for (int i = 0; i < 16; i++) {
            bArr[i] = (byte) ((int) (Math.random() * 256.0d));
        }
        return Base64.encodeToString(bArr, 0).trim();
    }

    public static SSLSocketFactory createTlsSocketFactory(SyncConnection syncConnection) throws KeyManagementException, NoSuchAlgorithmException {
        syncConnection.getClass();
        SSLContext instance = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make SSLContext use the platform
        // defaults.
        instance.init(null, null, null);
        return instance.getSocketFactory();
    }

    // Reads one line ending in '\n', dropping '\r'; null if the stream ends first
    public static String readLine(SyncConnection syncConnection, ResponseStream input) throws IOException {
        syncConnection.getClass();
        int read = input.read();
        String line;
        if (read == -1) {
            line = null;
        } else {
            // For input "HTTP/1.1 101 Switching Protocols\r\n" the result is the same text without
            // "\r\n".
            StringBuilder sb = new StringBuilder("");
            while (true) {
                if (read == '\n') {
                    line = sb.toString();
                    break;
                }
                if (read != '\r') {
                    sb.append((char) read);
                }
                read = input.read();
                if (read == -1) {
                    // A stream that ends mid-line discards the partial text, so a last line with
                    // no '\n' is lost.
                    line = null;
                    break;
                }
            }
        }
        return line;
    }

    public static StatusLine parseStatusLine(SyncConnection syncConnection, String str) {
        syncConnection.getClass();
        // Null or empty input returns null without parsing; otherwise BasicLineParser splits a
        // line such as "HTTP/1.1 101 Switching Protocols" into protocol version, status code 101
        // and reason phrase.
        return TextUtils.isEmpty(str) ? null : BasicLineParser.parseStatusLine(str, new BasicLineParser());
    }

    /**
     * Appends the fixed WebSocket GUID to the given key, hashes the result with SHA-1 and
     * Base64-encodes it; this is the value a WebSocket server must send back in
     * Sec-WebSocket-Accept for that key.
     */
    public static String computeAcceptKey(SyncConnection syncConnection, String str) {
        syncConnection.getClass();
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update((str + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes());
            return Base64.encodeToString(instance.digest(), 0).trim();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Collects the names of null required slots, each with a leading space. If only sdkVersion and
     * gmpAppId are null, str becomes " sdkVersion gmpAppId" and the exception reads "Missing
     * required properties: sdkVersion gmpAppId".
     */
    public Report build() {
        String str = "";
        if (((String) this.sdkVersion) == null) {
            str = " sdkVersion";
        }
        if (((String) this.gmpAppId) == null) {
            str = str + " gmpAppId";
        }
        // platform must hold an Integer, unlike the String slots around it.
        if (((Integer) this.platform) == null) {
            str = StringUtils.concat(str, " platform");
        }
        if (((String) this.installationUuid) == null) {
            str = StringUtils.concat(str, " installationUuid");
        }
        if (((String) this.buildVersion) == null) {
            str = StringUtils.concat(str, " buildVersion");
        }
        if (((String) this.displayVersion) == null) {
            str = StringUtils.concat(str, " displayVersion");
        }
        if (str.isEmpty()) {
            return new Report(
                    (String) this.sdkVersion,
                    (String) this.gmpAppId,
                    (Integer) this.platform,
                    (String) this.installationUuid,
                    (String) this.buildVersion,
                    (String) this.displayVersion,
                    (SessionInfo) this.sessionInfo,
                    (AppInfo) this.appInfo
            );
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }
}
