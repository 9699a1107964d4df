/*
 * An empty final class with no members, state or behaviour.
 */
package app.capture;

public final class EmptyHolder {
}
