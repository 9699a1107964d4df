/*
 * Extends a modifier so that it fills a shape with a color and then clips to that same shape.
 */
package app.ui.component

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * The background is painted in the shape itself, and the following clip keeps content drawn after
 * it inside that outline.
 */
fun Modifier.clipShape(backgroundColor: Color = Color.Transparent, shape: Shape): Modifier =
    this.background(backgroundColor, shape).clip(shape)
