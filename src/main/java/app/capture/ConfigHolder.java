/*
 * Wraps an optional value with a side value. One shared EMPTY instance, cast to any type by
 * empty(), stands for absence, and hasValue checks only the main value.
 */
package app.capture;

/** A value that may be absent (EMPTY), with an optional second value carried beside it. */
public final class ConfigHolder<T> {
    public static final ConfigHolder EMPTY = new ConfigHolder<>(null, null);
    public final T value;
    public final Object extra;

    public ConfigHolder(T value, Object extra) {
        this.value = value;
        this.extra = extra;
    }

    @SuppressWarnings("unchecked")
    public static <T> ConfigHolder<T> empty() {
        return (ConfigHolder<T>) EMPTY;
    }

    public boolean hasValue() {
        return value != null;
    }

    public T getValue() {
        return value;
    }
}
