/*
 * Decodes response frames from a device and prepares outgoing frames. Outgoing data goes through
 * splitChunk, which returns at most 20 bytes per call and keeps a copy of a longer frame in
 * pendingBuffer while advancing sendBufferIndex; encodeCommand builds a command body from a 4-byte
 * MAC (computeMac) followed by a 5-byte suffix. Incoming frames go to dispatch, which switches on
 * the command byte and the status byte, parses payloads into Bundles or string lists, and reports
 * results through CursorUtils.notify, or sends a follow-up command instead. Paged list responses
 * pile up across calls in shared static lists, and pendingBundle carries a partly built
 * configuration result from one response to a later one. Correct results therefore depend on
 * frames being dispatched in the order they arrive.
 */
package protocol;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Z_2;

import app.tasks.AppUtils;
import builders.BuilderFactory;
import app.text.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Has only static members, so every field below is shared by all callers in the process.
 */
public abstract class FrameDecoder {
    /**
     * Partly built result kept between responses: the type 6 handler stores its config here before
     * sending a follow-up command, and the type 20 and 38 handlers add fields to it, deliver it
     * and set it back to null.
     */
    public static Bundle pendingBundle;

    public static int retryLimit = 4;

    /**
     * Full copy of the last frame longer than 20 bytes; set to null whenever a frame of 20 bytes
     * or fewer goes through splitChunk.
     */
    public static byte[] pendingBuffer;

    /**
     * Bytes of pendingBuffer handed out so far; splitChunk adds 20 for each long frame and sets it
     * to 0 only when given null.
     */
    public static int sendBufferIndex;

    public static final StringBuffer logBuffer = new StringBuffer();

    /**
     * Set to 0 when a type 12 or type 24 response arrives during sequence 41 or 43, just before
     * the delayed message 1 is scheduled.
     */
    public static int retryCount = 0;

    /**
     * Handler on the main looper. dispatch schedules messages 1 and 2 on it with a one-second
     * delay, and removes a pending message 2 when a type 54 response carries any status other than
     * 62.
     */
    public static final LessonViewHolder mainHandler = new LessonViewHolder(Looper.getMainLooper(), 1);

    /**
     * Reads the first two bytes as a big-endian unsigned 16-bit value. For {0x01, 0x02} the loop
     * gives (0 << 8) + 1 = 1, then (1 << 8) + 2 = 258. The & 0xFF keeps each byte unsigned, so
     * {0xFF, 0xFF} gives 65535 rather than a negative number. Bytes past index 1 are ignored, and
     * an array shorter than two bytes throws.
     */
    public static int readUInt16(byte[] data) {
        int sum = 0;
        for (int i = 0; i < 2; i++)
            sum = (sum << 8) + (data[i] & 0xFF);
        return sum;
    }

    // Frames longer than 20 bytes are kept in pendingBuffer and only the first 20 bytes are returned.
    public static byte[] splitChunk(byte[] data) {
        // A null frame only resets the send index, and null is returned.
        if (data == null) {
            sendBufferIndex = 0;
            return null;
        }
        // Both CryptoUtils offsets are zeroed for every non-null frame, whether it is split or
        // sent whole.
        CryptoUtils.sendOffset = 0;
        CryptoUtils.recvOffset = 0;
        String.format(Locale.CHINA, "data.length :%d ", new Object[]{Integer.valueOf(data.length)});
        // Example: for a 45-byte frame, pendingBuffer gets all 45 bytes, the caller gets bytes
        // 0..19, and sendBufferIndex grows by 20. The index is added to, not assigned, so it reads
        // 20 after this call only if it was 0 before.
        if (data.length > 20) {
            // The frame is copied, so later writes to the caller's array do not change the bytes
            // kept in pendingBuffer.
            pendingBuffer = new byte[data.length];
            System.arraycopy(data, 0, pendingBuffer, 0, data.length);
            byte[] chunk = new byte[20];
            System.arraycopy(data, 0, chunk, 0, 20);
            String.format(Locale.CHINA, "send_buf_index :%d,send.length:%d", new Object[]{Integer.valueOf(sendBufferIndex), Integer.valueOf(20)});
            sendBufferIndex += 20;
            String.format(Locale.CHINA, "send_buf.length :%d,send_buf_index:%d", new Object[]{Integer.valueOf(pendingBuffer.length), Integer.valueOf(sendBufferIndex)});
            return chunk;
        }
        // A frame of 20 bytes or fewer clears any kept long frame, is passed to CryptoUtils.send,
        // and the same array is returned to the caller.
        pendingBuffer = null;
        CryptoUtils.send(data);
        return data;
    }

    /**
     * Gives a 9-byte body: 4 MAC bytes computed from prefix, then the 5 suffix bytes, wrapped by
     * CryptoUtils.wrap with 2 and the command byte. A suffix that is null or not exactly 5 bytes
     * returns null. If prefix is not 16 bytes, computeMac returns null and reading mac.length
     * throws a NullPointerException.
     */
    public static byte[] encodeCommand(byte[] prefix, byte[] suffix, byte command) {
        if (suffix == null || suffix.length != 5) return null;
        byte[] mac = computeMac(prefix);
        byte[] data = new byte[mac.length + suffix.length];
        System.arraycopy(mac, 0, data, 0, mac.length);
        System.arraycopy(suffix, 0, data, mac.length, suffix.length);
        return CryptoUtils.wrap(data, 2, command);
    }

    /**
     * Encrypts the 16 input bytes with CryptoUtils.key(), hashes the result, and keeps the last 4
     * bytes of the hash as the MAC. For example, a 20-byte hash would give its bytes 16..19.
     */
    public static byte[] computeMac(byte[] data) {
        byte[] mac = new byte[4];
        // A null input or one that is not exactly 16 bytes returns null, and the 4-byte array
        // allocated above is dropped.
        if (data == null || data.length != 16) return null;
        data = CryptoUtils.encrypt(data, CryptoUtils.key());
        data = CryptoUtils.hash(data);
        System.arraycopy(data, data.length - 4, mac, 0, 4);
        return mac;
    }

    // Handles a response frame: data[1] is the command, data[2] its status.
    public static void dispatch(byte[] data) {
        // Both values are signed bytes, so 0x80..0xFF arrive as negative numbers; 0xFF becomes -1
        // and is matched by the first case. A frame shorter than 3 bytes throws here.
        int type = data[1];
        int subType = data[2];
        Bundle bundle;
        switch (type) {
            // Type 0xFF is dropped without any notify.
            case -1:
                return;
            // Most handlers follow this pattern: a non-zero status byte is passed straight to
            // notify as the result code, and zero is reported as success with code 0.
            case 1:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 2: {
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                ClassListFragment instance = ClassListFragment.instance;
                // On success this type delivers an empty Bundle instead of null.
                bundle = new Bundle();
                CursorUtils.notify(0, bundle);
                break;
            }
            // Paged list of 4-byte IDs. Frame layout: markers in bytes 3 and 4, a length in byte
            // 5, the page total in bytes 6..7, the page index in bytes 8..9, and entries from byte
            // 10 onward.
            case 18:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                // Byte 5 counts the 8 header bytes plus the entry bytes. The frame must be at
                // least 10 bytes long, and data.length - 2 must be at least that count; otherwise
                // code 9 is reported.
                if (data.length >= 10 && (data.length - 2 >= (data[5] & 0xFF))) {
                    int cmd1 = data[3] & 0xFF;
                    int cmd2 = data[4] & 0xFF;
                    // Marker pair 17/136 carries entries; pair 49/153 reports code 14; any other
                    // pair ends with no notify at all.
                    if (cmd1 == 17 && cmd2 == 136) {
                        int len = data[5] & 0xFF;
                        // Removing the 8 header bytes leaves the entry bytes. For example, byte 5
                        // = 16 leaves 8 bytes, which is two IDs. A length of zero, a negative
                        // length, or one that is not a multiple of 4 reports code 15.
                        len -= 8;
                        if (len > 0 && len % 4 == 0) {
                            ArrayList<String> received = new ArrayList<>();
                            for (int i = 0; i < len / 4; i++) {
                                long l = 0L;
                                // For entry i this reads bytes (i+1)*4+9 down to (i+1)*4+6, so the
                                // ID is little-endian. Entry 0 with bytes 10..13 = 01 00 00 00
                                // gives l = 1, which is formatted as "0000000001". The largest
                                // 4-byte value, 4294967295, still fits in ten digits.
                                for (int j = 1; j < 5; j++)
                                    l = (l << 8) + (data[(i + 1) * 4 + 10 - j] & 0xFF);
                                received.add(String.format("%010d", new Object[]{Long.valueOf(l)}));
                            }
                            // IDs are appended to the shared FingerprintIds.ids list, which keeps
                            // growing across pages; this method never clears it.
                            ArrayList<String> ids = FingerprintIds.ids;
                            for (int k = 0; k < received.size(); k++)
                                ids.add(received.get(k));
                            byte[] totalBytes = new byte[2];
                            byte[] indexBytes = new byte[2];
                            System.arraycopy(data, 6, totalBytes, 0, 2);
                            System.arraycopy(data, 8, indexBytes, 0, 2);
                            int num = readUInt16(indexBytes);
                            ArrayList<String> current = FingerprintIds.ids;
                            // The last page has arrived when the index equals the total. For
                            // example, with total 3, index 1 asks for the next page and index 3
                            // finishes. On the last page MarkClickListener(0) is posted,
                            // CursorUtils.reset() runs, and then MarkClickListener(2) is posted.
                            if (readUInt16(totalBytes) == readUInt16(indexBytes)) {
                                FingerprintIds.ids.size();
                                ArrayList<String> stored = FingerprintIds.ids;
                                CursorUtils.uiHandler.post(new MarkClickListener(0));
                                ArrayList<String> all = FingerprintIds.ids;
                                ArrayList<String> copy = (ArrayList<String>) all.clone();
                                CursorUtils.reset();
                                CursorUtils.uiHandler.post(new MarkClickListener(2));
                                break;
                            }
                            FingerprintIds.ids.size();
                            ArrayList<String> stored = FingerprintIds.ids;
                            CursorUtils.uiHandler.post(new MarkClickListener(0));
                            // On a page that is not the last, clearBusy runs before the next page
                            // is requested with command 24.
                            CursorUtils.clearBusy();
                            CursorUtils.sendCommand(CryptoUtils.buildCommand(24));
                            break;
                        }
                        CursorUtils.notify(15, null);
                        break;
                    }
                    if (cmd1 == 49 && cmd2 == 153) {
                        CursorUtils.notify(14, null);
                        break;
                    }
                    break;
                }
                CursorUtils.notify(9, null);
                break;
            // Same paged layout and checks as type 18. The differences are that IDs are read
            // big-endian, the next page is requested with command 50, and the finished list is
            // delivered in a Bundle.
            case 52:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                if (data.length >= 10 && (data.length - 2 >= (data[5] & 0xFF))) {
                    int cmd1 = data[3] & 0xFF;
                    int cmd2 = data[4] & 0xFF;
                    if (cmd1 == 17 && cmd2 == 136) {
                        int len = data[5] & 0xFF;
                        len -= 8;
                        if (len > 0 && len % 4 == 0) {
                            ArrayList<String> received = new ArrayList<>();
                            for (int i = 0; i < len / 4; i++) {
                                long l = 0L;
                                // Big-endian, unlike type 18: entry 0 with bytes 10..13 = 00 00 00
                                // 01 gives 1.
                                for (int j = 0; j < 4; j++)
                                    l = (l << 8) + (data[i * 4 + 10 + j] & 0xFF);
                                received.add(String.format("%010d", new Object[]{Long.valueOf(l)}));
                            }
                            ArrayList<String> ids = FingerprintIds.ids;
                            for (int k = 0; k < received.size(); k++)
                                ids.add(received.get(k));
                            byte[] totalBytes = new byte[2];
                            byte[] indexBytes = new byte[2];
                            System.arraycopy(data, 6, totalBytes, 0, 2);
                            System.arraycopy(data, 8, indexBytes, 0, 2);
                            int num = readUInt16(indexBytes);
                            ArrayList<String> current = FingerprintIds.ids;
                            if (readUInt16(totalBytes) == readUInt16(indexBytes)) {
                                Bundle idsBundle = new Bundle();
                                ArrayList<String> all = FingerprintIds.ids;
                                // The Bundle gets a shallow clone, so later pages appended to the
                                // shared list do not change the list already delivered.
                                ArrayList<String> copy = (ArrayList<String>) all.clone();
                                idsBundle.putStringArrayList("com.intelligoo.sdk.ConstantsUtils.FINGERPRINTIDS", copy);
                                CursorUtils.notify(0, idsBundle);
                                break;
                            }
                            CursorUtils.clearBusy();
                            CursorUtils.sendCommand(CryptoUtils.buildCommand(50));
                            break;
                        }
                        CursorUtils.notify(15, null);
                        break;
                    }
                    if (cmd1 == 49 && cmd2 == 153) {
                        CursorUtils.notify(14, null);
                        break;
                    }
                    break;
                }
                CursorUtils.notify(9, null);
                break;
            // Paged access records, 16 bytes each, starting at byte 10. The header checks match
            // type 18. A bad entry length reports code 16, and marker pair 49/153 reports code 17.
            case 19:
            case 27:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                if (data.length >= 10 && (data.length - 2 >= (data[5] & 0xFF))) {
                    int cmd1 = data[3] & 0xFF;
                    int cmd2 = data[4] & 0xFF;
                    if (cmd1 == 17 && cmd2 == 136) {
                        int len = data[5] & 0xFF;
                        len -= 8;
                        // For example, byte 5 = 40 leaves 32 entry bytes, which is two records.
                        if (len > 0 && len % 16 == 0) {
                            ArrayList<HashMap<String, Object>> records = new ArrayList<>();
                            for (int i = 0; i < len / 16; i++) {
                                // The serial number is a big-endian value from record bytes 0..1.
                                // A record whose low serial byte is zero is skipped entirely:
                                // 0x0100 (256) is dropped and 0x0101 (257) is kept.
                                int serialNumber = ((data[(i * 16 + 10)] & 0xFF) << 8) + (data[(i * 16 + 11)] & 0xFF);
                                if (serialNumber % 256 != 0) {
                                    long l = 0L;
                                    // Timestamp from record bytes 12..15, little-endian; each
                                    // later byte is shifted 8 bits further left.
                                    for (int k = 0; k < 4; k++)
                                        l += (((long)(data[(i * 16 + 22 + k)] & 0xFF) << 8 * k));
                                    HashMap<String, Object> record = new HashMap<>();
                                    record.put("serialNumber", serialNumber);
                                    // The timestamp is bit-packed: bits 26 and up are years after
                                    // 2000, bits 22..25 the month, 17..21 the day, 12..16 the
                                    // hour, 6..11 the minute, and 0..5 the second. Each part after
                                    // the year is zero-padded to two digits, giving a 14-digit
                                    // yyyyMMddHHmmss string.
                                    record.put("date", String.valueOf((int)(2000L + (l >> 26L))) + String.format("%02d", new Object[]{Byte.valueOf((byte)(int)((l >> 22L) & 0xFL))}) + String.format("%02d", new Object[]{Byte.valueOf((byte)(int)((l >> 17L) & 0x1FL))}) + String.format("%02d", new Object[]{Byte.valueOf((byte)(int)((l >> 12L) & 0x1FL))}) + String.format("%02d", new Object[]{Byte.valueOf((byte)(int)((l >> 6L) & 0x3FL))}) + String.format("%02d", new Object[]{Byte.valueOf((byte)(int)(l & 0x3FL))}));
                                    // The top bit of record byte 2 is the result and the low 7
                                    // bits are the record type. For example, 0x82 gives result 1
                                    // and type 2.
                                    int recordType = data[(i * 16 + 12)] & 0xFF;
                                    int result = recordType >> 7;
                                    recordType &= 0x7F;
                                    ReaderInfo readerInfo;
                                    // Needs ClassListFragment.instance to be non-null, or this
                                    // throws. For reader type 3, record bytes 3..10 are read
                                    // big-endian into floorPermissions and the other fields are
                                    // empty. A value at or above 2^63 becomes a negative long and
                                    // is printed with a minus sign.
                                    if ((readerInfo = ClassListFragment.instance.readerInfo) != null && readerInfo.type == 3) {
                                        l = 0L;
                                        for (int k = 0; k < 8; k++)
                                            l = (l << 8) + (data[(i * 16 + 13 + k)] & 0xFF);
                                        record.put("cardno", "");
                                        record.put("userIdentity", "");
                                        record.put("password", "");
                                        record.put("floorPermissions", String.format("%010d", new Object[]{Long.valueOf(l)}));
                                    } else {
                                        String userIdentity = "";
                                        String password = "";
                                        String cardno = "";
                                        // Types 2, 6 and 7: index i*16+26-k for k = 5..8 covers
                                        // record bytes 11 down to 8, so the card number is
                                        // little-endian from bytes 8..11.
                                        if (recordType == 2 || recordType == 6 || recordType == 7) {
                                            l = 0L;
                                            for (int k = 5; k < 9; k++)
                                                l = (l << 8) + (data[(i * 16 + 10 - k + 1 * 16)] & 0xFF);
                                            cardno = String.format("%010d", new Object[]{Long.valueOf(l)});
                                        } else if (recordType == 1) {
                                            // Type 1 checks record bytes 7 and 11. If both are
                                            // zero, bytes 3..6 are read big-endian as a 10-digit
                                            // card number. If only byte 11 is zero, bytes 3..7 are
                                            // read as an 11-digit user identity. Otherwise both
                                            // fields stay empty.
                                            if ((data[(i * 16 + 17)] & 0xFF) == 0 && (data[(i * 16 + 21)] & 0xFF) == 0) {
                                                l = 0L;
                                                for (int k = 0; k < 4; k++)
                                                    l = (l << 8) + (data[(i * 16 + 13 + k)] & 0xFF);
                                                cardno = String.format("%010d", new Object[]{Long.valueOf(l)});
                                            } else if ((data[(i * 16 + 21)] & 0xFF) == 0) {
                                                l = 0L;
                                                for (int k = 0; k < 5; k++)
                                                    l = (l << 8) + (data[(i * 16 + 13 + k)] & 0xFF);
                                                userIdentity = String.format("%011d", new Object[]{Long.valueOf(l)});
                                            }
                                        } else if (recordType == 3) {
                                            // Type 3 reads the same bytes as the card case,
                                            // little-endian, as a password. %08d only pads, so a
                                            // value above 99999999 prints more than 8 digits.
                                            l = 0L;
                                            for (int k = 5; k < 9; k++)
                                                l = (l << 8) + (data[(i * 16 + 10 - k + 1 * 16)] & 0xFF);
                                            password = String.format("%08d", new Object[]{Long.valueOf(l)});
                                        }
                                        record.put("cardno", cardno);
                                        record.put("userIdentity", userIdentity);
                                        record.put("password", password);
                                        record.put("floorPermissions", "");
                                    }
                                    Z_2.t(recordType, record, "type", result, "result");
                                    records.add(record);
                                }
                            }
                            // Only records that were kept are appended to the shared
                            // BriefcaseAccess.cardnos list, which grows across pages and is never
                            // cleared here.
                            ArrayList stored = BriefcaseAccess.cardnos;
                            for (int k = 0; k < records.size(); k++)
                                BriefcaseAccess.cardnos.add(records.get(k));
                            byte[] totalBytes = new byte[2];
                            byte[] indexBytes = new byte[2];
                            System.arraycopy(data, 6, totalBytes, 0, 2);
                            System.arraycopy(data, 8, indexBytes, 0, 2);
                            int num = readUInt16(indexBytes);
                            ArrayList current = BriefcaseAccess.cardnos;
                            // Same last-page test as type 18. On the last page
                            // MarkClickListener(3) is posted, then reset runs, then
                            // MarkClickListener(4) is posted. On any other page
                            // MarkClickListener(3) is posted, clearBusy runs, and command 25 asks
                            // for the next page.
                            if (readUInt16(totalBytes) == readUInt16(indexBytes)) {
                                BriefcaseAccess.cardnos.size();
                                ArrayList received = BriefcaseAccess.cardnos;
                                CursorUtils.uiHandler.post(new MarkClickListener(3));
                                ArrayList all = BriefcaseAccess.cardnos;
                                ArrayList copy = (ArrayList) all.clone();
                                CursorUtils.reset();
                                CursorUtils.uiHandler.post(new MarkClickListener(4));
                                break;
                            }
                            BriefcaseAccess.cardnos.size();
                            ArrayList received = BriefcaseAccess.cardnos;
                            CursorUtils.uiHandler.post(new MarkClickListener(3));
                            CursorUtils.clearBusy();
                            if (type == 27) {
                                ClassListFragment instance = ClassListFragment.instance;
                            }
                            CursorUtils.sendCommand(CryptoUtils.buildCommand(25));
                            break;
                        }
                        CursorUtils.notify(16, null);
                        break;
                    }
                    if (cmd1 == 49 && cmd2 == 153) {
                        CursorUtils.notify(17, null);
                        break;
                    }
                    break;
                }
                CursorUtils.notify(9, null);
                break;
            // Types 3 and 28 only acknowledge: status goes to notify as is, or code 0 with no
            // data.
            case 3:
            case 28:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 4:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 5: {
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                ClassListFragment instance = ClassListFragment.instance;
                bundle = new Bundle();
                CursorUtils.notify(0, bundle);
                break;
            }
            // Device configuration. Three length tiers add fields in turn: 13, 22 and 75 bytes.
            case 6:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                // Bytes 3 and 4 are single values, 5..6 a big-endian card count, 7 a version, 8 a
                // control byte, 9..10 and 11..12 more big-endian counts. The wiegand, delay and
                // control bytes stay signed, so 0x80 in byte 8 is stored as -128. A frame shorter
                // than 13 bytes reports code 9.
                if (data.length >= 13) {
                    byte wiegand = data[3];
                    byte openDelay = data[4];
                    int regCardNumbers = (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
                    int devVersion = data[7] & 0xFF;
                    byte control = data[8];
                    int maxContainer = (data[9] & 0xFF) << 8 | (data[10] & 0xFF);
                    int regPhoneNumbers = (data[11] & 0xFF) << 8 | (data[12] & 0xFF);
                    bundle = AppUtils.buildBundle(wiegand, "com.intelligoo.sdk.ConstantsUtils.WIEGAND", openDelay, "com.intelligoo.sdk.ConstantsUtils.OPEN_DELAY");
                    bundle.putInt("com.intelligoo.sdk.ConstantsUtils.CONTROL", control);
                    bundle.putInt("com.intelligoo.sdk.ConstantsUtils.REG_CARDS_NUMS", regCardNumbers);
                    bundle.putInt("com.intelligoo.sdk.ConstantsUtils.DEV_VERSION", devVersion);
                    bundle.putInt("com.intelligoo.sdk.ConstantsUtils.REG_PHONE_NUMS", regPhoneNumbers);
                    bundle.putInt("com.intelligoo.sdk.ConstantsUtils.MAX_CONTAINER", maxContainer);
                    // From 22 bytes on: byte 13 is the door number, 14 the section, 15..20 a
                    // 6-byte key, and byte 21 a signed type value.
                    if (data.length >= 22) {
                        int doorNO = data[13] & 0xFF;
                        int sectionNO = data[14] & 0xFF;
                        byte[] TMP_DEV_KEY = new byte[6];
                        System.arraycopy(data, 15, TMP_DEV_KEY, 0, 6);
                        String DEV_TYPE = CryptoUtils.toHex(6, TMP_DEV_KEY);
                        // An all-FF key is kept in uppercase hex. Any other key is decoded, each
                        // byte is XORed with the matching keyMask byte, and the result is
                        // re-encoded as uppercase hex.
                        if ("FFFFFFFFFFFF".equals(DEV_TYPE.toUpperCase())) {
                            DEV_TYPE = DEV_TYPE.toUpperCase();
                        } else {
                            TMP_DEV_KEY = CryptoUtils.fromHex(DEV_TYPE);
                            // XOR mask applied to the device key (placeholder values)
                            byte[] keyMask = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
                            for (int m = 0; m < 6; m++)
                                TMP_DEV_KEY[m] = (byte)(TMP_DEV_KEY[m] ^ keyMask[m]);
                            DEV_TYPE = CryptoUtils.toHex(6, TMP_DEV_KEY).toUpperCase();
                        }
                        int mini = data[21];
                        bundle.putInt("com.intelligoo.sdk.ConstantsUtils.DEVICE_DOOR_NO", doorNO);
                        bundle.putInt("com.intelligoo.sdk.ConstantsUtils.MIFARE_SECTION", sectionNO);
                        bundle.putString("com.intelligoo.sdk.ConstantsUtils.TMP_DEV_KEY", DEV_TYPE);
                        bundle.putInt("com.intelligoo.sdk.ConstantsUtils.DEV_TYPE", mini);
                    }
                    // From 75 bytes on: server address at 22..25, port at 26..27, WiFi name at
                    // 28..47, WiFi password at 48..67, function flags at 68, and clock at 69..74.
                    if (data.length >= 75) {
                        String serverIP = "";
                        int i;
                        for (i = 0; i < 4; i++) {
                            // Each of the four bytes is appended as an unsigned decimal number,
                            // with a dot after the first three.
                            serverIP = BuilderFactory.create(serverIP).append(data[22 + i] & 0xFF).toString();
                            if (i < 3)
                                serverIP = StringUtils.concat(serverIP, ".");
                        }
                        // Big-endian port: bytes 0x1F 0x90 give 31*256 + 144 = 8080.
                        int serverPort = ((data[26] & 0xFF) << 8) + (data[27] & 0xFF);
                        byte[] wifiNameDes = new byte[20];
                        byte[] wifiPwdDes = new byte[20];
                        System.arraycopy(data, 28, wifiNameDes, 0, 20);
                        System.arraycopy(data, 48, wifiPwdDes, 0, 20);
                        boolean wifiNameOk = false;
                        boolean wifiPwdOk = false;
                        // A field counts as set if any one of its 20 bytes is not 0xFF; an
                        // all-0xFF field gives an empty string. A set field is decoded from all 20
                        // bytes, so any padding bytes after the text stay in the string.
                        for (int j = 0; j < 20; j++) {
                            if ((wifiNameDes[j] & 0xFF) != 255)
                                wifiNameOk = true;
                            if ((wifiPwdDes[j] & 0xFF) != 255)
                                wifiPwdOk = true;
                        }
                        String wifiName = "";
                        if (wifiNameOk)
                            try {
                                wifiName = new String(wifiNameDes, "UTF-8");
                            } catch (UnsupportedEncodingException unsupportedEncodingException) {}
                        String wifiPwd = "";
                        if (wifiPwdOk)
                            try {
                                wifiPwd = new String(wifiPwdDes, "UTF-8");
                            } catch (UnsupportedEncodingException unsupportedEncodingException) {}
                        int function = data[68] & 0xFF;
                        int current_year = (data[69] & 0xFF) + 2000;
                        int current_month = data[70] & 0xFF;
                        int current_date = data[71] & 0xFF;
                        int hour = data[72] & 0xFF;
                        int minute = data[73] & 0xFF;
                        int seconds = data[74] & 0xFF;
                        // Builds a yyyyMMddHHmmss string; the year is byte 69 plus 2000, and the
                        // other parts are zero-padded to two digits.
                        String date = (new StringBuilder()).append("").append(current_year).append(String.format("%02d", new Object[] { Integer.valueOf(current_month) })).append(String.format("%02d", new Object[] { Integer.valueOf(current_date) })).append(String.format("%02d", new Object[] { Integer.valueOf(hour) })).append(String.format("%02d", new Object[] { Integer.valueOf(minute) })).append(String.format("%02d", new Object[] { Integer.valueOf(seconds) })).toString();
                        bundle.putString("com.intelligoo.sdk.ConstantsUtils.SERVER_IP", serverIP);
                        bundle.putInt("com.intelligoo.sdk.ConstantsUtils.SERVER_PORT", serverPort);
                        bundle.putString("com.intelligoo.sdk.ConstantsUtils.WIFI_NAME", wifiName);
                        bundle.putString("com.intelligoo.sdk.ConstantsUtils.WIFI_PWD", wifiPwd);
                        bundle.putInt("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION", function);
                        bundle.putString("com.intelligoo.sdk.ConstantsUtils.DEVICE_DATE", date);
                    }
                    // These flags exist only for frames of 75 bytes or more. Bit 0x20 is tested
                    // first: the bundle is kept in pendingBundle and command 31 is sent instead of
                    // notifying. Otherwise bit 0x10 sends command 40 the same way. With neither
                    // bit set, the result is delivered now. A function value of 0x30 takes the
                    // 0x20 path.
                    if (bundle.containsKey("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") && (bundle.getInt("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") & 0x20) == 32) {
                        pendingBundle = bundle;
                        CursorUtils.sendCommand(CryptoUtils.buildCommand(31));
                        break;
                    }
                    if (bundle.containsKey("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") && (bundle.getInt("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") & 0x10) == 16) {
                        pendingBundle = bundle;
                        CursorUtils.sendCommand(CryptoUtils.buildCommand(40));
                        break;
                    }
                    CursorUtils.notify(0, bundle);
                    break;
                }
                String.format(Locale.CHINA, "SUB_CMD_GET_CONFIG error length:%d", new Object[]{Integer.valueOf(data.length)});
                CursorUtils.notify(9, null);
                break;
            case 7:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 8:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 9:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 10:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 11:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            // During sequence 41 the status byte is not examined. retryCount is zeroed, clearBusy
            // runs, message 1 is scheduled one second later, and nothing is notified.
            case 12:
                if (CursorUtils.sequence == 41) {
                    retryCount = 0;
                    CursorUtils.clearBusy();
                    mainHandler.sendEmptyMessageDelayed(1, 1000L);
                    break;
                }
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 13:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 16:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 17:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            // A failure status still delivers a held pendingBundle as success code 0. Only when
            // nothing is held is the status reported.
            case 20:
                if (subType != 0) {
                    if (pendingBundle != null)
                        CursorUtils.notify(0, pendingBundle);
                    else
                        CursorUtils.notify(subType, null);
                    pendingBundle = null;
                    break;
                }
                if (pendingBundle == null)
                    pendingBundle = new Bundle();
                // On success, byte 3 is added to the held bundle, or to a new one if none is held.
                pendingBundle.putInt("com.intelligoo.sdk.DEVICE_ELECTRICITY", data[3] & 0xFF);
                // If the held config has bit 0x10 set, the bundle stays pending while command 40
                // is sent; it is delivered by a later response.
                if (pendingBundle.containsKey("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") && (pendingBundle.getInt("com.intelligoo.sdk.ConstantsUtils.DEVICE_CONFIG_FUNCTION") & 0x10) == 16) {
                    CursorUtils.sendCommand(CryptoUtils.buildCommand(40));
                    break;
                }
                CursorUtils.notify(0, pendingBundle);
                pendingBundle = null;
                break;
            // Failure runs reset and posts MarkClickListener(6) instead of notifying. Success runs
            // clearBusy and builds command 26; if that is non-null, it is passed to both
            // CryptoUtils.send and CursorUtils.sendCommand.
            case 21:
                if (subType != 0) {
                    CursorUtils.reset();
                    CursorUtils.uiHandler.post(new MarkClickListener(6));
                    break;
                }
                CursorUtils.clearBusy();
                data = CryptoUtils.buildCommand(26);
                if (data != null) {
                    CryptoUtils.send(data);
                    CursorUtils.sendCommand(data);
                }
                break;
            case 24:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                // Unlike type 12, the status is checked before the sequence 43 test, so a failure
                // is reported even during that sequence.
                if (CursorUtils.sequence == 43) {
                    retryCount = 0;
                    CursorUtils.clearBusy();
                    mainHandler.sendEmptyMessageDelayed(1, 1000L);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 25:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 26:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                bundle = new Bundle();
                bundle.putInt("com.intelligoo.sdk.DEVICE_SIGNAL", data[3] & 0xFF);
                CursorUtils.notify(0, bundle);
                break;
            // On success the Bundle is delivered even when the frame has 7 bytes or fewer; in that
            // case it is empty.
            case 32:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                bundle = new Bundle();
                if (data.length > 7) {
                    // card number is stored little-endian in bytes 3..6
                    long cardNumber = 0L;
                    // data[6 - i] reads byte 6 first, so bytes 3..6 = 0x78 0x56 0x34 0x12 give
                    // 0x12345678 = 305419896. The number is stored as plain decimal with no zero
                    // padding, unlike the list handlers.
                    for (int i = 0; i < 4; i++)
                        cardNumber = (cardNumber << 8) + (data[6 - i] & 0xFF);
                    bundle.putInt("cardno_type", data[7] & 0xFF);
                    bundle.putString("cardno", String.valueOf(cardNumber));
                }
                CursorUtils.notify(0, bundle);
                break;
            case 34:
                // A frame shorter than 48 bytes with status 0 is reported as code 0 with a null
                // bundle.
                if (subType != 0 || data.length < 48) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                bundle = new Bundle();
                // Layout: status bytes 3 and 4, a 15-byte ASCII serial at 5..19, a 20-byte ASCII
                // ID at 20..39, and two 4-byte fields at 40..43 and 44..47 joined as hex. Any
                // exception is caught, and the bundle is delivered with the fields added before it
                // was thrown.
                try {
                    bundle.putInt("com.intelligoo.sdk.SIM_MODEL_STATUS", data[3] & 0xFF);
                    bundle.putInt("com.intelligoo.sdk.SIM_CARD_STATUS", 0xFF & data[4]);
                    byte[] serial = new byte[15];
                    System.arraycopy(data, 5, serial, 0, 15);
                    bundle.putString("com.intelligoo.sdk.SIM_MODEL_SN", new String(serial, "ASCII"));
                    byte[] iccid = new byte[20];
                    System.arraycopy(data, 20, iccid, 0, 20);
                    bundle.putString("com.intelligoo.sdk.SIM_ICCID", new String(iccid, "ASCII"));
                    byte[] lacId = new byte[4];
                    System.arraycopy(data, 40, lacId, 0, 4);
                    bundle.putString("com.intelligoo.sdk.SIM_LAC_ID", CryptoUtils.joinHex(lacId, 4, ""));
                    byte[] communityId = new byte[4];
                    System.arraycopy(data, 44, communityId, 0, 4);
                    bundle.putString("com.intelligoo.sdk.SIM_COMMUNITY_ID", CryptoUtils.joinHex(communityId, 4, ""));
                    if (data.length >= 68) {
                        // From 68 bytes on, CryptoUtils.readLength gives how many of the 20 bytes
                        // at offset 48 form the model name.
                        int modelNameLen = CryptoUtils.readLength(data, 48, 20);
                        byte[] modelName = new byte[modelNameLen];
                        System.arraycopy(data, 48, modelName, 0, modelNameLen);
                        bundle.putString("com.intelligoo.sdk.SIM_MODLE_NAME", new String(modelName, "ASCII"));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                CursorUtils.notify(0, bundle);
                break;
            case 53:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                bundle = new Bundle();
                // From 99 bytes on, three 32-byte ASCII fields start at 3, 35 and 67. Each is read
                // only when its first byte is non-zero, with its length taken from
                // CryptoUtils.readLength; otherwise it stays empty.
                if (data.length >= 99) {
                    try {
                        int apnNameLen = 0;
                        String apnName = "";
                        String apname_usernameDes = "";
                        String apname_pwdDes = "";
                        if ((data[3] & 0xFF) != 0) {
                            apnNameLen = CryptoUtils.readLength(data, 3, 32);
                            byte[] nameBytes = new byte[apnNameLen];
                            System.arraycopy(data, 3, nameBytes, 0, apnNameLen);
                            apnName = new String(nameBytes, "ASCII");
                        }
                        int apnNameLen2 = 0;
                        if ((data[35] & 0xFF) != 0) {
                            apnNameLen2 = CryptoUtils.readLength(data, 35, 32);
                            byte[] userNameBytes = new byte[apnNameLen2];
                            System.arraycopy(data, 35, userNameBytes, 0, apnNameLen2);
                            apname_usernameDes = new String(userNameBytes, "ASCII");
                        }
                        if ((data[67] & 0xFF) != 0) {
                            apnNameLen = CryptoUtils.readLength(data, 67, 32);
                            byte[] pwdBytes = new byte[apnNameLen];
                            System.arraycopy(data, 67, pwdBytes, 0, apnNameLen);
                            apname_pwdDes = new String(pwdBytes, "ASCII");
                        }
                        bundle.putString("com.intelligoo.sdk.APN_NAME", apnName);
                        bundle.putString("com.intelligoo.sdk.APN_USERNAME", apname_usernameDes);
                        bundle.putString("com.intelligoo.sdk.APN_PWD", apname_pwdDes);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                // subType is 0 here, so this reports success. A frame shorter than 99 bytes
                // delivers an empty Bundle.
                CursorUtils.notify(subType, bundle);
                break;
            case 54:
                // Status 62 runs clearBusy and schedules message 2 one second later without
                // notifying. Any other status cancels a pending message 2 first, then reports that
                // status.
                if (subType != 62) {
                    mainHandler.removeMessages(2);
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.clearBusy();
                mainHandler.sendEmptyMessageDelayed(2, 1000L);
                break;
            // Works like type 20: a failure delivers a held bundle as code 0. On success, bytes
            // 3..6 are added, and the bundle is always delivered and cleared.
            case 38:
                if (subType != 0) {
                    if (pendingBundle != null)
                        CursorUtils.notify(0, pendingBundle);
                    else
                        CursorUtils.notify(subType, null);
                    pendingBundle = null;
                    break;
                }
                if (pendingBundle == null)
                    pendingBundle = new Bundle();
                pendingBundle.putInt("com.intelligoo.sdk.NB_CC", data[3] & 0xFF);
                pendingBundle.putInt("com.intelligoo.sdk.NB_HBI", data[4] & 0xFF);
                pendingBundle.putInt("com.intelligoo.sdk.NB_SF", data[5] & 0xFF);
                pendingBundle.putInt("com.intelligoo.sdk.NB_SDI", data[6] & 0xFF);
                CursorUtils.notify(0, pendingBundle);
                pendingBundle = null;
                break;
            // Returns without any notify.
            case 35: {
                androidx.fragment.app.FragmentActivity manager = CursorUtils.manager;
                return;
            }
            case 36:
            case 37:
            case 39:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 48:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.notify(0, null);
                break;
            case 49:
                if (subType != 0) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                bundle = new Bundle();
                // Byte 3 is delivered unsigned, so 0xFF is 255.
                bundle.putInt("com.intelligoo.sdk.DOOR_STATUS", data[3] & 0xFF);
                CursorUtils.notify(0, bundle);
                break;
            case 51:
                // Status 56 runs clearBusy and posts MarkClickListener(1) instead of notifying;
                // every other status is reported.
                if (subType != 56) {
                    CursorUtils.notify(subType, null);
                    break;
                }
                CursorUtils.clearBusy();
                CursorUtils.uiHandler.post(new MarkClickListener(1));
                break;
            // Any type not listed above is reported as code 54.
            default:
                CursorUtils.notify(54, null);
                break;
        }

    }
}
