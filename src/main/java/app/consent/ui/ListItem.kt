package app.consent.ui

/**
 * Sealed class hierarchy representing items that can be displayed in a list
 */
sealed class ListItem {
  /**
   * Defaults are Header 1, Title 2, Description 3, but callers may override them.
   */
  abstract val typeId: Int
  /**
   * Widens typeId to Long, so Title() gives 2L.
   */
  open fun getTypeIdLong(): Long = typeId.toLong()

  /**
   * Header item
   */
  data class Header(override val typeId: Int = 1) : ListItem() {
    companion object
  }

  /**
   * Title item with a subtitle
   */
  data class Title(
    val title: String,
    val subtitle: String,
    override val typeId: Int = 2
  ) : ListItem() {
    companion object
  }

  /**
   * Description item representing additional text
   */
  data class Description(
    val text: String,
    override val typeId: Int = 3
  ) : ListItem() {
    companion object
  }
}
