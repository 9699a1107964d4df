package app.layout

/**
 * Something with a size; [Dimensioned] adds a factor and a duration.
 */
interface Sized
