package app.slider

/**
 * Text, colors and icon resources read by the badge label builders in SliderMapping. The nullable
 * colors and subtitles are passed to Label as they are, so null reaches the label unchanged.
 */
interface ResourceStrings {

    fun formatMinAge(minAge: Int): String
    
    fun formatProgress(progressPercent: Int): String

    fun getProgressLabelRes(progressPercent: Int): Int

    val progressBarColor: Int
    
    val comingSoonTitle: String
    val comingSoonColor: Int?
    val comingSoonTextColor: Int?
    val comingSoonIconRes: Int
    val comingSoonColorRes: Int?
    
    val newTitle: String
    val newIconRes: Int
    val newTitleColor: Int?
    val newColorRes: Int?
    
    val newEpisodeTitle: String
    val newEpisodeTextColorRes: Int?
    fun downloadDoneIconRes(): Int
    fun downloadFailedIconRes(): Int
    val downloadInQueueLabel: String
    val newEpisodeColorRes: Int?
    
    val newSeasonTitle: String
    val newSeasonTextColor: Int?
    val newSeasonColor: Int?
    val newSeasonIconRes: Int
    val newSeasonSubtitle: Int?
    
    val previewTitle: String
    val previewIconRes: Int
    val previewColor: Int?
    val previewTextColor: Int?
    val previewSubtitle: String
    
    val seasonIconRes: Int
    val episodeCountIconRes: Int
    fun downloadableIconRes(): Int
    val expirationColor: Int?
    fun downloadExpiredIconRes(): Int?
}
