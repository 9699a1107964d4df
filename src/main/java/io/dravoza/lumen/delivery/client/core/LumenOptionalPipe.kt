/*
 * Pipe step that applies an options block on T and yields the next step V.
 */
package io.dravoza.lumen.delivery.client.core

interface LumenOptionalPipe<T, V> {
    fun options(init: T.() -> Unit): V
}
