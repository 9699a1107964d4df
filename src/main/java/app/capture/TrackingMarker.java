/*
 * Empty marker interface; implementers gain a type tag, no methods.
 */
package app.capture;

public interface TrackingMarker {
}
