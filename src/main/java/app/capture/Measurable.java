/*
 * Interface with a single method that reports an integer size.
 */
package app.capture;

public interface Measurable {
    int size();
}
