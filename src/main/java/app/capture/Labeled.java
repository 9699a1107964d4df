/*
 * Pairs a name with a Value, which holds a payload and an integer code. The single-argument Value
 * constructor uses code 0, and the two-argument constructor casts an untyped payload to T without
 * a runtime check.
 */
package app.capture;

public class Labeled<T> {

    /** The value. */
    public final Value<T> value;

    /** The name. */
    public final String name;

    public Labeled(final String name, final Value<T> value) {
        this.name = name;
        this.value = value;
    }

    public static final class Value<T> {

        /** The payload. */
        public final T payload;

        /** The code. */
        public final int code;

        public Value(final T payload) {
            this(0, payload);
        }

        @SuppressWarnings("unchecked")
        public Value(final int code, final Object payload) {
            this.payload = (T) payload;
            this.code = code;
        }

    }

}
