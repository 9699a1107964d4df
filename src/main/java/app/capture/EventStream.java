/*
 * Merges a typed source and a value consumer into one interface for two-way streams.
 */
package app.capture;

public interface EventStream<T> extends TypedSource<T>, ValueConsumer<T> {}
