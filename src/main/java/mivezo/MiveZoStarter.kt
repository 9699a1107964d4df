package mivezo

import a00.f_2

/**
 * Declared as a fun interface, so a lambda can be used as a starter.
 */
fun interface MiveZoStarter {
    fun start() : f_2<MiveZoViewState>
}
