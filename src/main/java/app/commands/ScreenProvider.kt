/*
 * Groups an ActivityHandler with a ConsentProvider, which is exposed under the name navigator.
 */
package app.commands

import consent3.ConsentProvider

interface ScreenProvider {
    val handler: ActivityHandler
    val navigator: ConsentProvider
}
