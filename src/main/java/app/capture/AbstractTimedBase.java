/*
 * Base event type whose constructors both start the event with a time of zero.
 */
package app.capture;

public abstract class AbstractTimedBase extends BaseEvent {
    public AbstractTimedBase() {
        setTime(0L);
    }

    public AbstractTimedBase(int i) {
        this();
    }
}
