package videogroup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.layoutId
import app.ui.component.BulletIndicator
import app.ui.component.CardVideoImage
import app.ui.component.CardVideoMetadata
import card.percentToFloat
import fr.telrobex.zouzous.R
import interaction.clickable
import ui.model.Item
import app.home.KidsAgeGroup
import theme.KidsTheme
import uiutils.WindowSize

@Composable
fun VideoItem(
    modifier: Modifier = Modifier,
    item: Item,
    presentationContext: KidsAgeGroup,
    onItemClick: () -> Unit,
    onDownloadClick: () -> Unit,
) {
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The layoutId strings "bullet", "image", "metadata" and "download" must match the ids
        // referenced by this constraint set.
        ConstraintLayout(
            modifier = Modifier
                .padding(horizontal = if (KidsTheme.getFormat() == WindowSize.MOBILE) 16.dp else 0.dp)
                .fillMaxWidth(),
            constraintSet = VideoItemConstraints.create(
                KidsTheme.getFormat(),
                KidsTheme.getDimensions(),
                presentationContext
            )
        ) {
            // An item without any progress is shown as new, with a bullet
            val isNew = (item.highlightedBullet() ?: 0) == 0
            // The "bullet" child is composed only for new items, so an item with a non-zero
            // highlightedBullet has no bullet in the layout.
            if (isNew) {
                Box(
                    modifier = Modifier.layoutId("bullet"),
                    contentAlignment = itemAlignment(KidsTheme.getFormat(), presentationContext)
                ) {
                    BulletIndicator(
                        modifier = Modifier
                            .padding(
                                top = itemBottomSpacing(presentationContext, KidsTheme.getFormat()),
                                end = 4.dp
                            )
                            .offset(x = itemTopSpacing(presentationContext, KidsTheme.getFormat()))
                    )
                }
            }
            CardVideoImage(
                modifier = Modifier
                    .layoutId("image")
                    .fillMaxSize()
                    .clickable { onItemClick() }
                    .padding(bottom = itemStartSpacing(presentationContext, KidsTheme.getFormat())),
                imageId = item.imageId,
                progress = item.highlightedBullet()?.let { percentToFloat(it) } ?: 0f,
                badge = item.badge?.icon
            )
            // The image and the metadata both call onItemClick, so a tap on either area opens the
            // item.
            CardVideoMetadata(
                modifier = Modifier
                    .layoutId("metadata")
                    .clickable {
                        onItemClick()
                    }
                    .padding(
                        start = itemEndSpacing(presentationContext, KidsTheme.getFormat()),
                        end = 4.dp
                    ),
                title = item.title,
                subtitle = item.subtitle?.text,
                details = item.details?.text,
                caption = item.caption,
                isNew = isNew
            )

            // The download button is composed only when the primary action has an icon resource.
            item.primaryAction?.iconRes?.let { iconRes ->
                Box(
                    modifier = Modifier
                        .layoutId("download")
                        .width(KidsTheme.getDimensions().download.containerWidth)
                        .clickable { onDownloadClick() },
                    contentAlignment = itemAlignment(KidsTheme.getFormat(), presentationContext)
                ) {
                    // The downloading icon is drawn from its vector resource
                    val painter = if (iconRes == R.drawable.ic_downloading_0) {
                        rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_downloading_0))
                    } else {
                        painterResource(iconRes)
                    }
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(
                            KidsTheme.getDimensions().download.iconWidth,
                            KidsTheme.getDimensions().download.iconHeight
                        )
                    )
                }
            }
        }
    }
}

/**
 * On mobile outside Preschool the bullet and the download icon are centred; every other format and
 * age group pins them to the top.
 */
private fun itemAlignment(windowSizeClass: WindowSize, presentationContext: KidsAgeGroup): Alignment {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> Alignment.Center
        else -> Alignment.TopCenter
    }
}


/**
 * Applied as the bullet's horizontal offset. On mobile outside Preschool it shifts the bullet 8dp
 * left; in every other case it stays at 0dp.
 */
private fun itemTopSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> (-8).dp
        else -> 0.dp
    }
}

/**
 * Applied as the bullet's top padding: 0dp on mobile outside Preschool, 6dp otherwise.
 */
private fun itemBottomSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 0.dp
        else -> 6.dp
    }
}

/**
 * Applied as the image's bottom padding: 8dp, except 0dp on mobile outside Preschool.
 */
private fun itemStartSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 0.dp
        else -> 8.dp
    }
}

/**
 * Applied as the metadata's start padding: 8dp only on mobile outside Preschool, otherwise 0dp.
 */
private fun itemEndSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 8.dp
        else -> 0.dp
    }
}
