/*
 * Single yes-or-no switch, read through isEnabled.
 */
package app.domain

interface BooleanFlag {
    fun isEnabled(): Boolean
}
