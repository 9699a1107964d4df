/*
 * Groups the main, IO and default coroutine dispatchers behind open properties so that a subclass
 * can substitute its own.
 */
package fr.telrobex.player.injection

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class FtvDispatchers {
    open val Main: CoroutineDispatcher = Dispatchers.Main
    open val IO: CoroutineDispatcher = Dispatchers.IO
    open val Default: CoroutineDispatcher = Dispatchers.Default
}
