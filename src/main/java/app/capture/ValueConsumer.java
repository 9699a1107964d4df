/*
 * A single-method callback that receives a value of type T.
 */
package app.capture;

public interface ValueConsumer<T> {
    public void accept(T value);
}
