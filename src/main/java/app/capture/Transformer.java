/*
 * Converts a value of one type into a value of another.
 */
package app.capture;

public interface Transformer<TFrom, TTo> {
    public abstract TTo apply(TFrom value);
}
