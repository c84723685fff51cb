package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Holds PNG bytes whose palette chunk gets a new CRC before they are decoded.
 */
public final class PngImage {
    private byte[] data;
    private int paletteStart;
    private int paletteEnd;
    private int colorCount;

    /**
     * buffer must hold position plus palette.length bytes. The scan starts at 8, just past the PNG
     * signature. It has no end bound, so bytes without a PLTE chunk run past the array.
     */
    public final void load(byte[] buffer, int position, byte[] palette) {
        for (int i = 0; i < palette.length; i++) {
            buffer[position + i] = palette[i];
        }
        this.data = buffer;

        // skip chunks until the PLTE chunk is found
        int offset = 8;
        while (true) {
                if (this.data[offset + 4] == 80 && this.data[offset + 5] == 76 && this.data[offset + 6] == 84 && this.data[offset + 7] == 69) {
                        break;
                }

                // A chunk is a 4-byte length, a 4-byte type, its data and a 4-byte CRC, hence
                // length plus 12.
                offset += this.readInt(offset) + 8 + 4;
        }

        int paletteLength = this.readInt(offset);
        this.colorCount = paletteLength / 3;
        // The palette bytes start here, 3 per color. 768 bytes give 256
        // colors.
        this.paletteStart = offset + 8;
        this.paletteEnd = offset + 8 + paletteLength;
    }

    public final Image toImage() {
        // rewrite the PLTE chunk's CRC over its type and palette bytes
        int crc = Crc32.checksum(this.data, this.paletteStart - 4, this.colorCount * 3 + 4);
        this.data[this.paletteEnd] = (byte)(crc >>> 24);
        this.data[this.paletteEnd + 1] = (byte)(crc >> 16);
        this.data[this.paletteEnd + 2] = (byte)(crc >> 8);
        this.data[this.paletteEnd + 3] = (byte)crc;
        Image image = Image.createImage(this.data, 0, this.data.length);
        // The bytes are dropped after decoding, so each load allows only one toImage.
        this.data = null;
        return image;
    }

    private int readInt(int offset) {
        return (data[offset] & 255) << 24 | (data[offset + 1] & 255) << 16 | (data[offset + 2] & 255) << 8 | data[offset + 3] & 255;
    }
}
