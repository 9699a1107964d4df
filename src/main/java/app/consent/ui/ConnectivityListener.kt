/*
 * Declares the one callback run when internet access is detected.
 */
package app.consent.ui

interface ConnectivityListener {
    fun onInternetDetected()
}
