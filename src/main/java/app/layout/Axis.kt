/*
 * Lists two axes; Horizontal comes first, so its ordinal is 0.
 */
package app.layout

enum class Axis {
    Horizontal,
    Vertical
}
