/*
 * Decodes an uncompressed DIB or BMP byte buffer into an Android Bitmap in one pass. toBitmap
 * skips an optional 14-byte file header and reads the info header with the little-endian helpers
 * readInt and readShort. For 8-bit data it builds a 256-entry colour table. It then walks the
 * rows, flipping bottom-up storage, into a top-down ARGB int array. Sizes, formats or lengths it
 * rejects end in an IOException before any pixel is read.
 */
package com.elrora.ScannerTP.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.util.Arrays;

/**
 * Turns the scanner's capture buffer into a Bitmap. The buffer is a device-independent bitmap of
 * DEBImageSize.getSizeBIH() bytes: a BITMAPINFOHEADER, a colour table for 8-bit images, then the
 * pixel rows, each padded to 4 bytes and stored bottom-up unless the height is negative. A whole
 * BMP file (starting "BM") is read as well. Uncompressed 8, 24 and 32 bits a pixel are supported.
 */
public class DermalogBitmap {
    /**
     * Size of the BMP file header, which comes before the info header only in a whole file. Its
     * bytes 10 to 13 hold the offset of the pixel data from the start of the buffer.
     */
    private static final int FILE_HEADER_SIZE = 14;
    /**
     * Smallest info header accepted; every field read below, up to the colours-used count at
     * offset 32, lies inside these 40 bytes.
     */
    private static final int INFO_HEADER_SIZE = 40;
    private static final int BI_RGB = 0;

    /**
     * Returns an opaque bitmap of width by absolute height pixels, and only reads the buffer. A
     * null config falls back to ARGB_8888.
     */
    public static Bitmap toBitmap(byte[] buffer, Bitmap.Config config) throws IOException {
        if (buffer == null) {
            throw new IOException("No image buffer");
        }
        int header = 0;
        // -1 marks that no file header gave the pixel offset; it is then worked out from the
        // header and colour table sizes.
        int pixelOffset = -1;
        if (buffer.length >= FILE_HEADER_SIZE && buffer[0] == 'B' && buffer[1] == 'M') {
            header = FILE_HEADER_SIZE;
            pixelOffset = readInt(buffer, 10);
        }
        if (buffer.length < header + INFO_HEADER_SIZE) {
            throw new IOException("Image buffer too short for a bitmap header");
        }
        // The declared header size, not the fixed 40, sets where the colour table or pixels start,
        // so the extra bytes of a larger header are skipped.
        int headerSize = readInt(buffer, header);
        int width = readInt(buffer, header + 4);
        int height = readInt(buffer, header + 8);
        int bitCount = readShort(buffer, header + 14);
        int compression = readInt(buffer, header + 16);
        int colorsUsed = readInt(buffer, header + 32);

        if (headerSize < INFO_HEADER_SIZE) {
            throw new IOException("Unsupported bitmap header size " + headerSize);
        }
        if (compression != BI_RGB) {
            throw new IOException("Unsupported bitmap compression " + compression);
        }
        if (bitCount != 8 && bitCount != 24 && bitCount != 32) {
            throw new IOException("Unsupported bits per pixel " + bitCount);
        }
        // A negative height means rows are stored top-down; for example -480 gives topDown true
        // and 480 rows.
        boolean topDown = height < 0;
        height = Math.abs(height);
        if (width <= 0 || height == 0) {
            throw new IOException("Empty bitmap " + width + "x" + height);
        }

        int paletteOffset = header + headerSize;
        int[] palette = null;
        if (bitCount == 8) {
            // A colours-used count of 0 means a full 256-entry table; a count of 16 means a
            // 64-byte table.
            int colors = colorsUsed > 0 ? colorsUsed : 256;
            if (colors > 256 || paletteOffset + colors * 4 > buffer.length) {
                throw new IOException("Bad colour table");
            }
            // There are always 256 slots, so any pixel byte indexes inside the array; slots past
            // the table stay black.
            palette = new int[256];
            Arrays.fill(palette, Color.BLACK);
            for (int i = 0; i < colors; i++) {
                int entry = paletteOffset + i * 4;
                // Table entries are stored as blue, green, red and a reserved byte, which is
                // ignored.
                palette[i] = Color.rgb(buffer[entry + 2] & 0xff, buffer[entry + 1] & 0xff, buffer[entry] & 0xff);
            }
            if (pixelOffset < 0) {
                // Without a file header, the pixels follow the colour table directly.
                pixelOffset = paletteOffset + colors * 4;
            }
        } else if (pixelOffset < 0) {
            // 24- and 32-bit data read no table, so pixels start right after the header even when
            // a colours-used count is set.
            pixelOffset = paletteOffset;
        }

        int bytesPerPixel = bitCount / 8;
        // Rows are padded to a multiple of 4 bytes: width 101 at 24 bits is 303 bytes, padded to
        // 304; at 8 bits, 101 becomes 104.
        int stride = (width * bytesPerPixel + 3) / 4 * 4;
        // Computed in long so that a large stride times height cannot wrap and pass the check; the
        // whole last row must fit.
        if ((long) pixelOffset + (long) stride * height > buffer.length) {
            throw new IOException("Image buffer too short for " + width + "x" + height + " pixels");
        }

        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            // For bottom-up data the first output row comes from the last stored row: with height
            // 3, y 0 reads stored row 2.
            int row = pixelOffset + (topDown ? y : height - 1 - y) * stride;
            for (int x = 0; x < width; x++) {
                int at = row + x * bytesPerPixel;
                int pixel;
                if (bitCount == 8) {
                    pixel = palette[buffer[at] & 0xff];
                } else {
                    // Pixels are stored as blue, green, red; in 32-bit data the fourth byte is
                    // skipped, so the result stays opaque.
                    pixel = Color.rgb(buffer[at + 2] & 0xff, buffer[at + 1] & 0xff, buffer[at] & 0xff);
                }
                // The array is filled top-down, row after row, as createBitmap expects.
                pixels[y * width + x] = pixel;
            }
        }
        return Bitmap.createBitmap(pixels, width, height,
                config != null ? config : Bitmap.Config.ARGB_8888);
    }

    /**
     * Little-endian 32-bit read: bytes 28 00 00 00 give 40. The top byte shifted by 24 sets the
     * sign, which is how a negative height arrives.
     */
    private static int readInt(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff)
                | (buffer[offset + 1] & 0xff) << 8
                | (buffer[offset + 2] & 0xff) << 16
                | (buffer[offset + 3] & 0xff) << 24;
    }

    /**
     * Little-endian unsigned 16-bit read, giving 0 to 65535.
     */
    private static int readShort(byte[] buffer, int offset) {
        return (buffer[offset] & 0xff) | (buffer[offset + 1] & 0xff) << 8;
    }
}
