/*
 * Parcelable item contract with a fixed id and editable name, description and legal description.
 */
package app.consent.ui

import android.os.Parcelable

interface DescriptiveItem : Parcelable {
    val id: String
    var name: String
    var description: String
    var descriptionLegal: String
}
