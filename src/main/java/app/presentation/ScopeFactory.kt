/*
 * Supplies the IO and main coroutine scopes used by the factories.
 */
package app.presentation

import kotlinx.coroutines.CoroutineScope

interface ScopeFactory {

    val ioScope: CoroutineScope
    val mainScope: CoroutineScope
}
