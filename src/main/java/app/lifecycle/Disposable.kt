/*
 * Declares a single no-argument dispose method that returns nothing.
 */
package app.lifecycle

interface Disposable {

    fun dispose()

}
