/*
 * Owns the SDK's batch reader and writer, rooted at the files folder path, and can wipe that
 * store.
 */
package app.capture;

import android.app.Application;

import java.io.File;

/** The SDK's files: its batch store under the application's files folder. */
public final class AppStorage {
    public final BatchWriterReader batchWriter;

    public AppStorage(Application application) {
        this.batchWriter = new BatchWriterReader(application.getFilesDir().getPath());
    }

    /** Deletes every stored batch. */
    public void clear() {
        // Deletes everything from the writer's base path downward, including the folder itself.
        batchWriter.storageUtil.deleteFileOrDir(new File(batchWriter.basePath));
    }
}
