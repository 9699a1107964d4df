/*
 * Reports through one boolean query whether something is ready.
 */
package app.domain

interface ReadyFlag {
    fun isReady(): Boolean
}
