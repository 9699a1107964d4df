/*
 * Lists regulations by string value; fromValue lowercases with the English locale, so "GDPR" gives
 * GDPR regardless of device locale, and unknown strings give null.
 */
package app.consent.ui

import java.util.Locale

enum class Regulation(val value: String) {
    CCPA("ccpa"),
    CPRA("cpra"),
    GDPR("gdpr"),
    NONE("none");

    companion object {
        fun fromValue(value: String): Regulation? {
            return when (value.lowercase(Locale.ENGLISH)) {
                CCPA.value -> CCPA
                CPRA.value -> CPRA
                GDPR.value -> GDPR
                NONE.value -> NONE
                else -> null
            }
        }
    }
}
