/*
 * Supplies a single text value.
 */
package app.domain

interface StringProvider {
    fun text(): String
}
