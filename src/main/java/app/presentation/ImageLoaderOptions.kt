/*
 * Holds one boolean switch that callers set and read back.
 */
package app.presentation

interface ImageLoaderOptions {

    fun setEnabled(enabled: Boolean)
    fun isEnabled(): Boolean
}
