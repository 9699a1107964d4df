package ui.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Shapes of the podcast screens and the audio player: images and backgrounds with rounded corners.

/** Podcast image in the podcast list. */
fun PodcastImageShape(): Shape = RoundedCornerShape(12.dp)

/** Podcast image in the podcast details header. */
fun ImageShape(): Shape = RoundedCornerShape(16.dp)

/** Episode image in the podcast details grid. */
fun BackgroundShape(): Shape = RoundedCornerShape(12.dp)

/** Episode image in the audio player. */
fun AudioImageShape(): Shape = RoundedCornerShape(8.dp)

/** The audio player's close button, standing at the end edge: only its start corners are rounded. */
fun CloseButtonShape(radius: Dp): Shape = RoundedCornerShape(topStart = radius, bottomStart = radius)

/** A box with all four corners rounded by the same radius. */
fun CornerShape(radius: Dp): Shape = RoundedCornerShape(radius)
