/*
 * Receives the cancel request from the security code prompt's cancel button.
 */
package parental.security

interface SecurityCodeExecutor {
    fun cancel()
}
