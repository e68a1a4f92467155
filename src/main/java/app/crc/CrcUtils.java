package app.crc;

/**
 * The 16-bit check of the e-key unlock key (ResponseParser.generateKey): CRC-16/CCITT (polynomial
 * 0x1021, start 0xFFFF) over the plain key block.
 */
public final class CrcUtils {
    private CrcUtils() {
    }

    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
