package media;

// Stand-in for media3's ParsableBitArray (called media.JobComponent by the code): reads bits MSB first.
public class JobComponent {
    public byte[] data;
    public int byteOffset;
    public int bitOffset;
    public int byteLimit;

    public JobComponent(byte[] data) {
        this.data = data;
        this.byteLimit = data.length;
    }

    public int bitsLeft() {
        return (byteLimit - byteOffset) * 8 - bitOffset;
    }

    public boolean readBit() {
        boolean bit = (data[byteOffset] & (0x80 >> bitOffset)) != 0;
        skipBit();
        return bit;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | (readBit() ? 1 : 0);
        }
        return value;
    }

    public void skipBit() {
        if (++bitOffset == 8) {
            bitOffset = 0;
            byteOffset++;
        }
    }

    /**
     * Unlike media3, which fails a state check on skipping past byteLimit, this stub just moves
     * the offsets.
     */
    public void skipBits(int count) {
        int bits = bitOffset + count;
        byteOffset += bits / 8;
        bitOffset = bits % 8;
    }
}
