/*
 * Stores serialized batches as files in a replay directory under the app files location, each
 * named by a numeric id. It can then list, load and delete them by that id. storeBatch builds the
 * id from the clock and a shared counter. listStoredIds turns file names back into ids, and
 * loadBatch and deleteFile rebuild the same path from an id. enforceSizeLimit compares the
 * directory's total size with maxSizeBytes and removes the whole directory, not single files, once
 * the limit is exceeded. All filesystem work goes through the StorageUtil instance.
 */
package app.capture;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class BatchWriterReader {
    public final StorageUtil storageUtil;
    public final long maxSizeBytes;
    public final Logger logger;
    public final AtomicInteger counter;
    public final String basePath;

    public BatchWriterReader(String appFilesLocation) {
        // The default limit 20971520 is 20 × 1024 × 1024 bytes, that is 20 MiB.
        this(appFilesLocation, new StorageUtil(), 20971520L);
    }

    public BatchWriterReader(String appFilesLocation, StorageUtil storageUtil, long maxSizeBytes) {
        Intrinsics.checkNotNullParameter(appFilesLocation, "appFilesLocation");
        Intrinsics.checkNotNullParameter(storageUtil, "storageUtil");
        this.storageUtil = storageUtil;
        this.maxSizeBytes = maxSizeBytes;
        logger = new Logger("BatchWriterReader");
        counter = new AtomicInteger(0);
        String separator = File.separator;
        // Every file path in this class is basePath plus the separator plus a decimal id, so ids
        // and file names map one to one.
        basePath = appFilesLocation + separator + "cs" + separator + "replay";
    }

    public final void storeBatch(StoredBatch storedBatch) {
        Intrinsics.checkNotNullParameter(storedBatch, "storedBatch");
        // file name: current time shifted left by 19 bits plus a counter below 2^19
        long timePart = System.currentTimeMillis() << 19;
        // The counter modulo 524288 (2^19) fills the low 19 bits that the shift leaves free. For
        // example, time 1000 with counter value 3 gives 1000 × 524288 + 3 = 524288003. Ids from
        // the same millisecond differ unless 524288 stores happen in it, and ids from later
        // milliseconds are larger.
        String filePath = basePath + File.separator + ((long) counter.incrementAndGet() % 524288 + timePart);

        logger.debug("Storing file to path: " + filePath);

        // This runs before every write, because enforceSizeLimit can delete the whole directory
        // between stores.
        storageUtil.prepareDirectory(basePath);

        storageUtil.writeBytes(filePath, storedBatch.toByteArray(), true);
    }

    public final void enforceSizeLimit() {
        long currentSize = storageUtil.getDirectorySizeInBytes(basePath);
        logger.debug("current size of path " + basePath + " is " + currentSize + " bytes");

        // The check is strict, so a size equal to the limit is kept. Going over it deletes every
        // stored batch at once, including ones that were never loaded.
        if (maxSizeBytes < currentSize) {
            logger.debug("space used on path " + basePath + " has reached " + currentSize + " bytes. it will be deleted");
            storageUtil.deleteFileOrDir(new File(basePath));
        }
    }

    /**
     * Attempts to delete the file stored under the given id and logs when it fails.
     */
    public final void deleteFile(long id) {
        String filePath = basePath + File.separator + id;
        logger.debug("deleting file on path: " + filePath);

        // A failed delete is only logged, and the caller gets no signal. The file stays and will
        // appear again in listStoredIds.
        if (!storageUtil.deleteFile(filePath)) {
            logger.error("failed to delete file for, file " + id + " in path " + filePath);
        }
    }

    /**
     * Returns the stored ids in ascending order, or an empty list when the directory could not be listed.
     */
    public final ArrayList<Long> listStoredIds() {
        ArrayList<Long> storedIds = new ArrayList<>();
        String[] ids = storageUtil.listDirectoryContents(basePath);

        // A listing failure gives the same empty result as an empty directory, so callers can't
        // tell the two apart.
        if (ids == null) {
            logger.warning("error while listing folder, returning an empty array.");
        } else {
            for (String id : ids) {
                try {
                    storedIds.add(Long.valueOf(Long.parseLong(id)));
                } catch (NumberFormatException e) {
                    logger.errorWithCause(e, "Failed to parse the file name " + id + " to Long");
                }
            }
            // Sorting is numeric, not by string, so 9 comes before 10. This returns ids oldest
            // millisecond first.
            CollectionsKt.sort(storedIds);
        }
        return storedIds;
    }

    /**
     * Reads the file stored under the given id and parses it into a batch.
     */
    public final StoredBatch loadBatch(long id) {
        logger.debug("Retrieving file content for id " + id);

        String filePath = basePath + File.separator + id;

        byte[] fileContent = storageUtil.readBytes(filePath);
        return StoredBatch.Companion.parseFrom(fileContent);
    }
}
