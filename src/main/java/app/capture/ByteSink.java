/*
 * Abstract target for a slice of a byte array; a write may throw ByteOutputWriter.WriteException.
 */
package app.capture;

import com.solraren.android.sdk.ByteOutputWriter;

public abstract class ByteSink {

    public abstract void write(byte[] data, int offset, int length) throws ByteOutputWriter.WriteException;
}
