/*
 * Declares a check that two values differ, with the answer returned as an Object.
 */
package app.capture;

/**
 * Compares two values; the answer is a Boolean.
 */
public interface Comparison {
    Object areNotEqual(Object first, Object second);
}
