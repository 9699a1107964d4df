/*
 * Holds one atomic boolean flag, starting false, that threads can share.
 */
package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {

  public final AtomicBoolean flag = new AtomicBoolean();
}
