/*
 * Snapshot of the security code prompt: password word set, entered digits and check result.
 */
package parental.security

import app.catalog.ResultStatus
import app.catalog.WordSet

data class SecurityCodeState(
    val password: WordSet,
    val input: List<Int>,
    val check: ResultStatus
)
