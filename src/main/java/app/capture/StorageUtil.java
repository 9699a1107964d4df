/*
 * Wraps java.io file work for the batch store, so failures are logged and turned into return
 * values (false, an empty array, null) instead of exceptions. Size and deletion recurse through
 * subdirectories.
 */
package app.capture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers of the batch store (imported in the first commit as storage.StorageUtil).
 */
public class StorageUtil {
    public final Logger logger = new Logger("StorageUtil");

    public void prepareDirectory(String path) {
        File dir = new File(path);
        // An existing directory is accepted as is. A failed create only logs, so later writes into
        // it fail on their own.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            logger.error("cannot create directory %s", path);
        }
    }

    /** Writes bytes to path, replacing its content when overwrite is true, else appending. */
    public boolean writeBytes(String path, byte[] bytes, boolean overwrite) {
        // The append flag is the inverse of overwrite; try-with-resources closes the stream on
        // both paths.
        try (FileOutputStream out = new FileOutputStream(path, !overwrite)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            logger.error(e, "cannot write %s", path);
            return false;
        }
    }

    public byte[] readBytes(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            logger.error(e, "cannot read %s", path);
            // On failure an empty array comes back, so a caller cannot tell an unreadable file
            // from an empty one.
            return new byte[0];
        }
    }

    public long getDirectorySizeInBytes(String path) {
        return sizeOf(new File(path));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unlistable directory, which ends the recursion:
        // files count their length, anything else counts 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0L;
        }
        long size = 0L;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public boolean deleteFileOrDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children go first because File.delete fails on a non-empty directory. Their results
            // are ignored; only the top delete's result is returned.
            for (File child : children) {
                deleteFileOrDir(child);
            }
        }
        return file.delete();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Names of the entries of the directory, or null when it cannot be listed. */
    public String[] listDirectoryContents(String path) {
        return new File(path).list();
    }
}
