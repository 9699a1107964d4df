/*
 * Abstract base that gives each subclass instance its own in-memory byte buffer.
 */
package app.capture;

import java.io.ByteArrayOutputStream;

public abstract class ResponseListener {
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
}
