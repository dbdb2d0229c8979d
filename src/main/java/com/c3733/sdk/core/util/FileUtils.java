/*
 * Blocking I/O helpers that never throw: each catches its errors, logs them through Logger and
 * returns null, "" or nothing. readZipEntry reads through readStream, which closes the entry's
 * stream, and then closes the zip itself.
 */
package com.c3733.sdk.core.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {

    private FileUtils() {
    }

    /** Reads the stream to its end as UTF-8 and closes it; null on a read error. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole stream is collected before decoding, so UTF-8 characters split across
            // 4096-byte chunks still decode correctly; the full content is held in memory.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // UTF-8 is always available in Java, so the encoding name cannot fail here; the catch
            // covers read errors.
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            Logger.error(e);
            return null;
        } finally {
            try {
                // Runs on success and on failure, so callers never close the stream themselves.
                in.close();
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    /** The text of one entry of a zip file such as the APK, or "" when it is missing or unreadable. */
    public static String readZipEntry(String zipPath, String entryName) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return "";
            }
            String text = readStream(zip.getInputStream(entry));
            return text == null ? "" : text;
        } catch (Exception e) {
            Logger.error(e);
            return "";
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }

    /** Writes the object with Java serialization to the file at path, replacing it. */
    public static void saveObject(Serializable object, String path) {
        ObjectOutputStream out = null;
        try {
            // Opening truncates any file already at path, so its old content is gone even if
            // writeObject then fails.
            out = new ObjectOutputStream(new FileOutputStream(path));
            // The whole object graph must be serializable; a field that is not throws
            // NotSerializableException, which is an IOException and is only logged.
            out.writeObject(object);
        } catch (IOException e) {
            Logger.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.error(e);
                }
            }
        }
    }
}
