/*
 * A marker interface with no members. Implementing it adds no behavior.
 */
package app.capture;

public interface EmptyMarker {
}
