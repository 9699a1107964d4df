/*
 * An interface that supplies the current User and a Float rate on request.
 */
package app.consent.ui

import io.didomi.sdk.apiEvents.User

interface UserSnapshot {
    fun getUser(): User
    fun getRate() : Float
}
