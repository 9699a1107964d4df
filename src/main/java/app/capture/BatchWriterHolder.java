package app.capture;

/**
 * Holds one BatchFileStore for its whole lifetime.
 */
public final class BatchWriterHolder {
    public final BatchFileStore batchWriterReader;

    public BatchWriterHolder(BatchFileStore batchWriterReader) {
        cx.r_2.i(batchWriterReader, "batchWriterReader");
        this.batchWriterReader = batchWriterReader;
    }
}
