/*
 * Declares one method, so Java and Kotlin lambdas can implement it.
 */
package app.capture;

/**
 * A predicate over a value: false stops the value there.
 */
public interface ValueListener<T> {
    boolean apply(T value);
}
