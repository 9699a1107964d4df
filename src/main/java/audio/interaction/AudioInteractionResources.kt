/*
 * Read-only image, title, and label, icon and content description for the confirm and cancel
 * buttons.
 */
package audio.interaction

interface AudioInteractionResources {
    val imageId: Int
    val title: String
    val confirmText: String
    val cancelText: String
    val confirmIconResId: Int
    val cancelIconResId: Int
    val confirmContentDescription: String
    val cancelContentDescription: String
}
