/*
 * Types that expose an organisation user's id. KeyInfo extends Identifiable, so every signed user
 * is also Identifiable.
 */
package app.consent.ui

/**
 * An organisation user known by an id (the user the app signs in, for consent sync).
 */
interface Identifiable {
    val id: String
}

/**
 * An organisation user whose id is signed: the algorithm, the secret id and an optional expiry.
 */
interface KeyInfo : Identifiable {
    val algorithm: String
    val secretId: String
    val expiration: Long?
}
