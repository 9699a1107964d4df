/*
 * Declares start and next, two no-argument steps returning nothing.
 */
package consent.gate

interface Stepper {
    fun start()
    fun next()
}
