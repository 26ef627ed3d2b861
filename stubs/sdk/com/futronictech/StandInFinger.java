// Stand-in helper for the Futronic SDK (no vendor counterpart): the finger on the reader is the image file named by the system property elrora.finger.
package com.futronictech;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One scan of the finger that lies on the stand-in reader. The finger is an image file (PNG or
 * JPEG) named by the system property {@link #FINGER_PROPERTY}; its template is derived from the
 * file's bytes, so the same file always gives the same template and another file another one.
 */
public final class StandInFinger {
    /** System property naming the image file of the finger on the reader. */
    public static final String FINGER_PROPERTY = "elrora.finger";
    /** System property giving the enrollment quality, on the 1 to 10 scale of the reader. */
    public static final String QUALITY_PROPERTY = "elrora.finger.quality";
    /** Enrollment quality when the property is not set or not a number. */
    public static final int DEFAULT_QUALITY = 8;
    /** Length of every template the stand-in computes. */
    public static final int TEMPLATE_LENGTH = 512;

    public final byte[] template;
    public final Bitmap image;
    public final int quality;

    private StandInFinger(byte[] template, Bitmap image, int quality) {
        this.template = template;
        this.image = image;
        this.quality = quality;
    }

    /**
     * Scans the reader. Returns null when no finger is on it: the property is not set, the file
     * does not exist or cannot be read, or it is not an image.
     */
    public static StandInFinger onReader() {
        String path = System.getProperty(FINGER_PROPERTY);
        if (path == null || path.trim().isEmpty()) {
            return null;
        }
        File file = new File(path.trim());
        if (!file.isFile()) {
            return null;
        }
        byte[] content;
        try {
            content = readAll(file);
        } catch (IOException e) {
            return null;
        }
        Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (image == null) {
            return null;
        }
        return new StandInFinger(template(content), image, quality());
    }

    /** The quality from {@link #QUALITY_PROPERTY}, or {@link #DEFAULT_QUALITY}. */
    public static int quality() {
        String value = System.getProperty(QUALITY_PROPERTY);
        if (value == null) {
            return DEFAULT_QUALITY;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_QUALITY;
        }
    }

    /**
     * SHA-256 of the content, expanded to {@link #TEMPLATE_LENGTH} bytes: block i is the SHA-256
     * of the content's digest followed by the byte i.
     */
    public static byte[] template(byte[] content) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] seed = digest.digest(content);
            byte[] template = new byte[TEMPLATE_LENGTH];
            int offset = 0;
            for (int i = 0; offset < TEMPLATE_LENGTH; i++) {
                digest.reset();
                digest.update(seed);
                digest.update((byte) i);
                byte[] block = digest.digest();
                int count = Math.min(block.length, TEMPLATE_LENGTH - offset);
                System.arraycopy(block, 0, template, offset, count);
                offset += count;
            }
            return template;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
