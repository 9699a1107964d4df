package app.capture;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one BatchFileStore for its whole lifetime.
 */
public final class BatchWriterHolder {
    public final BatchFileStore batchWriterReader;

    public BatchWriterHolder(BatchFileStore batchWriterReader) {
        Intrinsics.checkNotNullParameter(batchWriterReader, "batchWriterReader");
        this.batchWriterReader = batchWriterReader;
    }
}
