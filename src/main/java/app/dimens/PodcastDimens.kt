/*
 * Gathers every size a podcast screen needs into one immutable value. It has flat dp fields for
 * padding, headers, logos, lists, icons and the player, a grid span count, and two integer
 * fallback paddings. Nested objects cover the player, audio interaction, toolbar, downloads, the
 * participation button, video cards, buttons and corners. Every constructor parameter has a
 * default, so an instance can be built with only the fields a layout sets, and copy derives
 * variants. toString gives a readable dump for logs.
 */
package app.dimens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.modifier.ModifierDefaults

/**
 * Every Dp default is zero, whether it is written as DimenValues.Dp0 or 0.dp, and the two forms
 * compare equal. An instance built with no arguments therefore adds no spacing or size, and its
 * totalSpanCount is also 0. The two FallBack paddings are Int values taken from
 * ModifierDefaults.defaultPadding, not Dp. Nested groups default to their own no-argument
 * constructors. Equality, hashing and copy come from the data class and cover all constructor
 * properties.
 */
data class PodcastDimens(
    val paddingProgramStart: Dp = DimenValues.Dp0,
    val headerProgramClosedHeight: Dp = DimenValues.Dp0,
    val logoOpenedHeight: Dp = DimenValues.Dp0,
    val logoClosedHeight: Dp = DimenValues.Dp0,
    val logoOpenedWidth: Dp = DimenValues.Dp0,
    val logoClosedWidth: Dp = DimenValues.Dp0,
    val guidelineBottomLogoOpened: Dp = DimenValues.Dp0,
    val guidelineBottomLogoClosed: Dp = DimenValues.Dp0,
    val paddingHorizontalScreen: Dp = 0.dp,
    val paddingTopPodcastList: Dp = 0.dp,
    val paddingVerticalItem: Dp = 0.dp,
    val paddingHorizontalItem: Dp = 0.dp,
    val sizeIconPodcastList: Dp = 0.dp,
    val sizeIconPodcast: Dp = 0.dp,
    val talleRexSpaceLogoData: Dp = 0.dp,
    val totalSpanCount: Int = 0,
    val verticalArrangement: Dp = 0.dp,
    val horizontalArrangement: Dp = 0.dp,
    val paddingHeaderLogoFallBack: Int = ModifierDefaults.defaultPadding,
    val paddingItemFallBack: Int = ModifierDefaults.defaultPadding,
    val audioIconSize: Dp = 0.dp,
    val audioIconPadding: Dp = 0.dp,
    val podcastPlayerDimens: PodcastPlayerDimens = PodcastPlayerDimens(),
    val podcastPlayerTitleTop: Dp = 0.dp,
    val podcastPlayerSliderTop: Dp = 0.dp,
    val podcastPlayerAudiosTop: Dp = 0.dp,
    val audioInteractionDimens: AudioInteractionDimens = AudioInteractionDimens(),
    val toolBarDimen: ToolBarDimen = ToolBarDimen(),
    val downloadListDimen: DownloadList = DownloadList(),
    val participationButtonDimen: ParticipationButtonDimen = ParticipationButtonDimen(),
    val cardVideoDimens: CardVideoDimens = CardVideoDimens(),
    val seasonDropdownPaddingTop: Dp = 0.dp,
    val seasonDropdownPaddingStart: Dp = 0.dp,
    val paddingVerticalCardVideoList: Dp = DimenValues.Dp0,
    val paddingHorizontalCardVideoList: Dp = DimenValues.Dp0,
    val headerActionButton: Dp = DimenValues.Dp0,
    val buttonPadding: ButtonPadding = ButtonPadding(),
    val verticalPadding: Dp = 0.dp,
    val itemPadding: Dp = 0.dp,
    val audioImageSize: Dp = 0.dp,
    val imageSpacing: Dp = 0.dp,
    val cornerRadius: CornerRadius = CornerRadius(),
) {
    // Replaces the generated toString by joining name=value pairs in declaration order, from
    // paddingProgramStart through headerActionButton. Nested groups are rendered by their own
    // toString. Nothing ties this string to the constructor, so a property added or renamed only
    // shows up here if it is edited in by hand.
    override fun toString(): String =
        "OkooDimens(paddingProgramStart=$paddingProgramStart" +
            ", headerProgramClosedHeight=$headerProgramClosedHeight" +
            ", logoOpenedHeight=$logoOpenedHeight" +
            ", logoClosedHeight=$logoClosedHeight" +
            ", logoOpenedWidth=$logoOpenedWidth" +
            ", logoClosedWidth=$logoClosedWidth" +
            ", guidelineBottomLogoOpened=$guidelineBottomLogoOpened" +
            ", guidelineBottomLogoClosed=$guidelineBottomLogoClosed" +
            ", paddingHorizontalScreen=$paddingHorizontalScreen" +
            ", paddingTopPodcastList=$paddingTopPodcastList" +
            ", paddingVerticalItem=$paddingVerticalItem" +
            ", paddingHorizontalItem=$paddingHorizontalItem" +
            ", sizeIconPodcastList=$sizeIconPodcastList" +
            ", sizeIconPodcast=$sizeIconPodcast" +
            ", talleRexSpaceLogoData=$talleRexSpaceLogoData" +
            ", totalSpanCount=$totalSpanCount" +
            ", verticalArrangement=$verticalArrangement" +
            ", horizontalArrangement=$horizontalArrangement" +
            ", paddingHeaderLogoFallBack=$paddingHeaderLogoFallBack" +
            ", paddingItemFallBack=$paddingItemFallBack" +
            ", audioIconSize=$audioIconSize" +
            ", audioIconPadding=$audioIconPadding" +
            ", podcastPlayerDimens=$podcastPlayerDimens" +
            ", podcastPlayerTitleTop=$podcastPlayerTitleTop" +
            ", podcastPlayerSliderTop=$podcastPlayerSliderTop" +
            ", podcastPlayerAudiosTop=$podcastPlayerAudiosTop" +
            ", audioInteractionDimens=$audioInteractionDimens" +
            ", toolBarDimen=$toolBarDimen" +
            ", downloadListDimen=$downloadListDimen" +
            ", participationButtonDimen=$participationButtonDimen" +
            ", cardVideoDimens=$cardVideoDimens" +
            ", seasonDropdownPaddingTop=$seasonDropdownPaddingTop" +
            ", seasonDropdownPaddingStart=$seasonDropdownPaddingStart" +
            ", paddingVerticalCardVideoList=$paddingVerticalCardVideoList" +
            ", paddingHorizontalCardVideoList=$paddingHorizontalCardVideoList" +
            ", headerActionButton=$headerActionButton)"
}
