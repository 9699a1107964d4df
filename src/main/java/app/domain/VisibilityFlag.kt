/*
 * Single-method visibility check that can be written as a lambda.
 */
package app.domain

fun interface VisibilityFlag {
    fun isVisible(): Boolean
}
