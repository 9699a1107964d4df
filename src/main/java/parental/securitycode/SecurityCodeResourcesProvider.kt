/*
 * Declares the dialog's two message texts and the six sound resource ids it can use.
 */
package parental.securitycode

/**
 * Texts and sound ids of the parental code dialog.
 */
interface SecurityCodeResourcesProvider {
    val defaultMessage: String
    val timerEndMessage: String
    val alertSound: Int
    val settingsSound: Int
    val timerEndSound: Int
    val introSound: Int
    val errorSound: Int
    val successSound: Int
}
