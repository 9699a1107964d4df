package components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A soft shadow drawn under the content, in the given shape. */
fun Modifier.dropShadow(shape: Shape = RectangleShape, elevation: Dp = 4.dp): Modifier =
    shadow(elevation = elevation, shape = shape, clip = false)
