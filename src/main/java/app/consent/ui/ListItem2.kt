/*
 * Models list rows as a sealed set of item types. Each type has an Int typeId defaulting to its
 * own number and a Long typeIdLong that defaults to the same value. Row types that can repeat
 * override typeIdLong to mix in their text, purpose or index, so that such rows get different
 * keys.
 */
package app.consent.ui

import io.didomi.sdk.Purpose

sealed class ListItem2 {
  abstract val typeId: Int

  /**
   * The default key equals typeId, e.g. a Header gives 1L.
   */
  open val typeIdLong: Long
    get() = typeId.toLong()

  data class Header(override val typeId: Int = 1) : ListItem2() {

    companion object
  }

  data class TitleSection(
    val text: String,
    override val typeId: Int = 2
  ) : ListItem2() {

    override fun toString(): String = "Title(text=$text, typeId=$typeId)"

    companion object
  }

  data class Description(
    val text: String,
    override val typeId: Int = 3
  ) : ListItem2() {

    companion object
  }

  data class CategoryHeaderSection(
    val text: String,
    override val typeId: Int = 5
  ) :
    ListItem2() {
    override val typeIdLong: Long
      get() = (5 + text.hashCode()).toLong()

    override fun toString(): String = "Section(text=$text, typeId=$typeId)"

    companion object
  }

  data class Bulk
    (
    val title: String,
    val status: String,
    val isChecked: Boolean,
    override val typeId: Int = 6
  ) : ListItem2() {

    companion object
  }

  data class PurposeItem(
    val purpose: Purpose,
    val title: String,
    val status: String,
    val isChecked: Boolean,
    override val typeId: Int = 7
  ) :
    ListItem2() {
    override val typeIdLong: Long
      get() = (7 + purpose.hashCode()).toLong()

    override fun toString(): String =
      "Purpose(purpose=$purpose, title=$title, status=$status, isChecked=$isChecked, typeId=$typeId)"

    companion object
  }

  data class AdditionalDataProcessingHeader(
    val text: String,
    override val typeId: Int = 8
  ) :
    ListItem2() {

    companion object
  }

  data class AdditionalDataProcessingItem(
    val text: String,
    val index: Int,
    val dataProcessing: DescriptiveItem,
    override val typeId: Int = 9
  ) :
    ListItem2() {
    override val typeIdLong: Long
      get() = (9 + index).toLong()

    companion object
  }

  data class Footer
    (
    override val typeId: Int = 10
  ) : ListItem2() {

    companion object
  }

}
