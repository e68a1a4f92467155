package app.bytes;

import java.nio.charset.StandardCharsets;

/**
 * Hex text and bytes for the e-key unlock key (ResponseParser.generateKey): hex text to bytes, bytes
 * to upper-case hex, and the lock's serial number as the bytes of the encryption key.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** Two hex digits per byte; an odd last digit is dropped. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static byte[] keyToBytes(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }
}
