/*
 * Models one consent list row that holds a spannable label, with a fixed type and id.
 */
package app.consent.ui

import android.text.Spannable

internal class AdditionalDataProcessingItem(label: Spannable) : ConsentItem {
  override val type: ConsentItem.ItemType = ConsentItem.ItemType.AdditionalDataProcessing
  override val id: Long = -4

  val label: Spannable = label

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdditionalDataProcessingItem) return false

    // Equality and hashCode both use only the label, since type and id never vary.
    if (label != other.label) return false

    return true
  }

  override fun hashCode(): Int {
    return label.hashCode()
  }

  override fun toString(): String {
    return "PurposeDisplayAdditionalDataProcessing(label=$label)"
  }
}
