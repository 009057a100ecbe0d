/*
 * Computes the hex MD5 of a file by streaming it through a MessageDigest in 8 KB chunks, so a
 * large file is never held in memory whole.
 */
package com.alritro.machao.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    /**
     * The MD5 of the file's content as 32 lowercase hex digits.
     */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Wrapping the error keeps IOException as the method's only checked exception.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // Masking with 0xff makes a negative byte such as -1 print as "ff", and %02x pads 0x0a
            // to "0a", so the 16 bytes always give 32 digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
