/*
 * Defines one shared shape with 4dp rounded corners for reuse.
 */
package app.ui.component

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val buttonPadding: RoundedCornerShape = RoundedCornerShape(4.dp)
