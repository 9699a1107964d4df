/*
 * Loads every stored batch in the order listStoredIds returns their ids, skipping any id whose
 * loadBatch returns null.
 */
package app.capture;

import java.util.ArrayList;
import java.util.List;

/** Reads back the batches stored on disk, oldest first, with their ids. */
public final class FetchDownloadedMediaUseCase {
    public final AppStorage storage;

    public FetchDownloadedMediaUseCase(AppStorage storage) {
        this.storage = storage;
    }

    public List<StoredBatch> invoke() {
        List<StoredBatch> batches = new ArrayList<>();
        // Empty storage gives an empty list, never null.
        for (Long id : storage.batchWriter.listStoredIds()) {
            StoredBatch batch = storage.batchWriter.loadBatch(id);
            if (batch != null) {
                batches.add(batch);
            }
        }
        return batches;
    }
}
