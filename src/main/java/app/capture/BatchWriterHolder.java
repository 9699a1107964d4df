/*
 * Wraps a single BatchWriterReader in a public final field; the constructor rejects null, so the
 * field is never null.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds one BatchWriterReader for its whole lifetime.
 */
public final class BatchWriterHolder {
    public final BatchWriterReader batchWriterReader;

    public BatchWriterHolder(BatchWriterReader batchWriterReader) {
        Intrinsics.checkNotNullParameter(batchWriterReader, "batchWriterReader");
        this.batchWriterReader = batchWriterReader;
    }
}
