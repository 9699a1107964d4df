/*
 * Stores strings one at a time and returns the stored list.
 */
package app.domain

interface StringListStore {
    fun store(value: String)
    fun get(): List<String>
}
