/*
 * Null-to-empty string helper used when building notification tracking data.
 */
package notifications

internal fun String?.orEmpty(): String = this ?: ""
