/*
 * Exposes a single read-only Int count property to implementers.
 */
package app.ops

interface Counted {
    val count: Int
}
