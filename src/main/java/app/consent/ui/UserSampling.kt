package app.consent.ui

import io.didomi.sdk.Log

/**
 * Checks the random identifier of the user against the sampling process.
 *
 * For this, we use the user unique identifier, to extract the 2 last hex characters.
 *
 * Then we compare it with a selected ramp-up rate (Between 0 and 1).
 *
 * It returns false only when the user UUID is valid, the rate is between 0 and 1
 * and the value taken from the UUID does not exceed the rate. In any other case,
 * including an error while checking, it returns true.
 *
 * This method will always return the same result based a the same UUID and rate.
 *
 */
internal fun UserSnapshot.isUserSampled(): Boolean {

    val userId = getUser().id

    val rate = getRate()
    try {
        // A malformed ID or a rate outside (0, 1] counts as sampled.
        if (userId.length != 36 || userId == "00000000-0000-0000-0000-000000000000" || rate <= 0.0 || rate > 1.0) {
            return true
        }

        val lastCharactersInUUID = userId.substring(userId.length - 2)
        // The last two hex digits are scaled to 0..1; with rate 0.5, "80" gives about 0.502 and is
        // sampled, while "7f" gives about 0.498 and is not.
        val tempUserSampling: Double = lastCharactersInUUID.parseHex() / 255.0

        return tempUserSampling > rate
    } catch (e: Exception) {
        Log.e("Error while checking user UUID in API event", e)
    }

    return true
}

/**
 * Extension function for string to transform a hex one in an int one
 *
 * @throws NumberFormatException if the string is not a valid hex number
 */
private fun String.parseHex(): Int {
    return this.toInt(16)
}
