/*
 * Lists scroll directions; unlike Axis, Vertical comes first, and Both is a third value.
 */
package app.layout

enum class ScrollAxis {
    Vertical,
    Horizontal,
    Both
}
