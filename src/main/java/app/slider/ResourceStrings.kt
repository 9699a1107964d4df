/*
 * Supplies the titles and the colour and icon resources that the slider label builders read. Each
 * badge kind has a title with its own background and text colour, and SliderMapping copies those
 * nullable colour values into Label as they are.
 */
package app.slider

interface ResourceStrings {

    fun formatMinAge(minAge: Int): String
    
    fun formatProgress(progressPercent: Int): String

    fun getProgressLabelRes(progressPercent: Int): Int

    val emptyCaptionTextColorRes: Int
    
    /**
     * Title and colours for the coming-soon badge; the badge groups below follow the same title,
     * background colour and text colour layout.
     */
    val comingSoonTitle: String
    val prince04ColorRes: Int?
    val comingSoonTextColor: Int?
    val comingSoonColorRes: Int?
    
    val newTitle: String
    val roi02ColorRes: Int
    val newTitleColor: Int?
    val newColorRes: Int?
    
    val newEpisodeTitle: String
    val newEpisodeTextColorRes: Int?
    fun downloadDoneIconRes(): Int
    fun downloadFailedIconRes(): Int
    val downloadInQueueLabel: String
    val downloadInErrorLabel: String
    val newEpisodeColorRes: Int?
    
    val newSeasonTitle: String
    val newSeasonTextColor: Int?
    val newSeasonColor: Int?
    val emptyCaptionColorRes: Int?
    
    val previewTitle: String
    val downloadErrorIconRes: Int
    val previewColor: Int?
    val previewTextColor: Int?
    val previewSubtitle: String
    
    val audioIconRes: Int
    val episodeCountIconRes: Int
    fun downloadableIconRes(): Int
    val errorColorRes: Int?
    fun downloadExpiredIconRes(): Int?
}
