package app.menu

/**
 * Colours and resource ids are plain Int values.
 */
interface StartMenuResources {
    val backgroundColor: Int
    val title: String
    val subtitle: String
    val description: String
    val textColor: Int
    val iconRes: Int
    fun ageIconRes(age: Int): Int
    val accentColor: Int
    val actionLabel: String
    val secondaryActionLabel: String
    val placeholderRes: Int
    val accessibilityLabel: String
}
