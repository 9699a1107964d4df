/*
 * Turns a nullable Int into its decimal text, with null giving an empty string.
 */
package api.impl

object NullSafeStrings {
  fun toStringOrEmpty(integer: Int?): String = nullToEmpty(integer)

  private fun nullToEmpty(value: Int?) = value?.toString() ?: ""
}
