/*
 * Defines a singleton AppState whose constructor argument is a newly created AppState.Home
 * instance.
 */
package app.state

object InitialState : AppState(AppState.Home())
