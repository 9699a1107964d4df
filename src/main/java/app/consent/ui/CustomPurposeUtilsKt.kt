/*
 * Tells whether a custom purpose's type is the personal-data type string.
 */
package app.consent.ui

import io.didomi.sdk.CustomPurpose

fun CustomPurpose.isPersonalDataPurpose(): Boolean {
    return type == "personalDataType"
}
