/*
 * Converts a stored batch into request body bytes by asking the batch itself.
 */
package app.capture;

/** Turns a stored batch into the body sent to the collect route (its UTF-8 JSON document). */
public final class ModelMapper {
    public byte[] toRequestBody(StoredBatch batch) {
        return batch.toByteArray();
    }
}
