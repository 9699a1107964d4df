/*
 * Joins ObserverRegistry and CustomPurposeFilter for type T without declaring members of its own.
 */
package app.capture;

public interface TypedSource<T> extends ObserverRegistry, CustomPurposeFilter<T>
{
}
