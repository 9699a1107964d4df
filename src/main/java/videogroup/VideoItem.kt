/*
 * Draws one video entry as a Compose layout: a bullet for unwatched items, a clickable 16:9
 * thumbnail with an optional badge and progress bar, title metadata and an optional download
 * button. A ConstraintLayout places these pieces using the set from
 * ItemConstraints.buildConstraints and the layout ids "bullet", "image", "metadata" and
 * "download", so these ids must match that set. The private helpers at the end pick alignment and
 * spacing from one test: MOBILE format with a non-Preschool age group, or any other case. The
 * thumbnail and the metadata both call onItemClick, and only the download box calls
 * onDownloadClick.
 */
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
import app.ui.component.ProgressBar
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.clip
import components.RemoteImage
import image.ImageType
import app.ui.component.percentToFloat
import androidx.compose.foundation.clickable
import app.ui.component.CardVideoMetadata
import fr.telrobex.zouzous.R
import ui.model.Item
import app.home.KidsAgeGroup
import ui.theme2.AppTheme
import ui.theme2.OkooTheme
import uiutils.WindowSize

/**
 * Reads the window format and dimens from the theme during composition, so a format change
 * recomposes with other spacing and constraints.
 */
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
        // The horizontal padding is 16dp on MOBILE and 0 otherwise. The constraint set is built
        // again on each recomposition from the format, the theme dimens and the age group.
        ConstraintLayout(
            modifier = Modifier
                .padding(horizontal = if (AppTheme.format == WindowSize.MOBILE) 16.dp else 0.dp)
                .fillMaxWidth(),
            constraintSet = ItemConstraints.buildConstraints(
                AppTheme.format,
                OkooTheme.dimens,
                presentationContext
            )
        ) {
            // An item without any progress is shown as new, with a bullet
            val isNew = (item.progressPercent ?: 0) == 0
            // For example, a progressPercent of null or 0 gives isNew = true, so the bullet is
            // composed and the metadata is highlighted. A value of 40 hides the bullet.
            if (isNew) {
                Box(
                    modifier = Modifier.layoutId("bullet"),
                    contentAlignment = itemAlignment(AppTheme.format, presentationContext)
                ) {
                    // On MOBILE with a non-Preschool group this gives top padding 0dp and an x
                    // offset of -8dp. Otherwise it gives top padding 6dp and no offset. The end
                    // padding is 4dp in every case.
                    BulletIndicator(
                        modifier = Modifier
                            .padding(
                                top = itemBottomSpacing(presentationContext, AppTheme.format),
                                end = 4.dp
                            )
                            .offset(x = itemTopSpacing(presentationContext, AppTheme.format))
                    )
                }
            }
            // The 16:9 video card: the image, its badge at the bottom end and the progress strip.
            Box(
                modifier = Modifier
                    .layoutId("image")
                    .fillMaxSize()
                    .clickable { onItemClick() }
                    .padding(bottom = itemStartSpacing(presentationContext, AppTheme.format))
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(5.dp))
            ) {
                // Fills the card with the thumbnail for item.imageId. The dimen resource is passed
                // on to RemoteImage unchanged.
                RemoteImage(Modifier.fillMaxSize(), item.imageId, ImageType.Thumbnail, R.dimen.padding_thumbnail_fallback)
                // The badge is drawn only when both secondaryInfo and its icon are non-null. It is
                // a 16dp square inset 8dp from the bottom-end corner.
                item.secondaryInfo?.icon?.let { badge ->
                    Image(painterResource(badge), null, Modifier.padding(8.dp).size(16.dp).align(Alignment.BottomEnd))
                }
                // A null percent becomes 0f. The bar is then skipped, so items shown as new never
                // get a bar.
                val progress = item.progressPercent?.percentToFloat() ?: 0f
                if (progress != 0f) {
                    ProgressBar(Modifier.fillMaxWidth().align(Alignment.BottomStart), progress = progress)
                }
            }
            // Also calls onItemClick. Its start padding is 8dp on MOBILE with a non-Preschool
            // group and 0dp otherwise.
            CardVideoMetadata(
                modifier = Modifier
                    .layoutId("metadata")
                    .clickable {
                        onItemClick()
                    }
                    .padding(
                        start = itemEndSpacing(presentationContext, AppTheme.format),
                        end = 4.dp
                    ),
                title = item.title,
                subtitle = item.subtitle?.text,
                caption = item.info?.text,
                tag = item.tertiaryInfo,
                highlighted = isNew
            )

            // The download button is composed only when the download (secondary) action has an icon resource.
            item.secondaryAction?.drawableId?.let { iconRes ->
                Box(
                    modifier = Modifier
                        .layoutId("download")
                        .width(AppTheme.dimens.download.containerWidth)
                        .clickable { onDownloadClick() },
                    contentAlignment = itemAlignment(AppTheme.format, presentationContext)
                ) {
                    // The downloading icon is drawn from its vector resource
                    val painter = if (iconRes == R.drawable.ic_downloading_0) {
                        // Only ic_downloading_0 goes through ImageVector.vectorResource and
                        // rememberVectorPainter. Every other id uses painterResource.
                        rememberVectorPainter(ImageVector.vectorResource(R.drawable.ic_downloading_0))
                    } else {
                        painterResource(iconRes)
                    }
                    // The icon size comes from the theme's download dimens. The whole box, with
                    // the width of containerWidth, takes the click.
                    Image(
                        painter = painter,
                        contentDescription = null,
                        modifier = Modifier.size(
                            AppTheme.dimens.download.iconWidth,
                            AppTheme.dimens.download.iconHeight
                        )
                    )
                }
            }
        }
    }
}

/**
 * Returns Center for MOBILE with a non-Preschool group and TopCenter otherwise. It aligns both the
 * bullet box and the download box.
 */
private fun itemAlignment(windowSizeClass: WindowSize, presentationContext: KidsAgeGroup): Alignment {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> Alignment.Center
        else -> Alignment.TopCenter
    }
}


/**
 * Used as the bullet's horizontal offset: -8dp in the MOBILE non-Preschool case, else 0dp.
 */
private fun itemTopSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> (-8).dp
        else -> 0.dp
    }
}

/**
 * Used as the bullet's top padding: 0dp in the MOBILE non-Preschool case, else 6dp.
 */
private fun itemBottomSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 0.dp
        else -> 6.dp
    }
}

/**
 * Used as the thumbnail card's bottom padding. For example, a Preschool item on MOBILE gets 8dp
 * below the card.
 */
private fun itemStartSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 0.dp
        else -> 8.dp
    }
}

/**
 * Used as the metadata start padding. For example, a non-MOBILE format gives 0dp whatever the age
 * group.
 */
private fun itemEndSpacing(presentationContext: KidsAgeGroup, windowSizeClass: WindowSize): Dp {
    return when {
        windowSizeClass == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool -> 8.dp
        else -> 0.dp
    }
}
