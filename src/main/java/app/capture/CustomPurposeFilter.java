/*
 * Declares a getter for a source's current value of type T.
 */
package app.capture;

/**
 * A source whose current value can be read.
 */
public interface CustomPurposeFilter<T> {
    T get();
}
