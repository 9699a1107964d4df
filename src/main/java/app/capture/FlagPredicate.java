/*
 * Answers each listener query with the enabled state of the source processor's clock and ignores
 * the event itself.
 */
package app.capture;

public final class FlagPredicate implements ValueListener {

  public final SessionEventProcessor source;

  @Override
  public boolean apply(Object event) {
    boolean z;
    // The clock field is cast to SessionClock, so any other clock type throws ClassCastException
    // here.
    if (((SessionClock) this.source.clock).enabled) {
      z = true;
    } else {
      z = false;
    }
    return z;
  }

  public FlagPredicate(SessionEventProcessor source) {
    this.source = source;
  }
}
