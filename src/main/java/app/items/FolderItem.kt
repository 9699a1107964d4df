/*
 * Builds a program row: a 96dp square Hero image over a background parsed from color, a weighted
 * text column, then a trailing 8dp gap and an icon. Labels that are null add no line.
 */
package app.items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.util.ColorUtils
import image.ImageType
import ui.model.ActionButton
import ui.model.Label
import ui.theme2.OkooTheme

/**
 * A downloaded program's row: its image on the program colour, title, subtitle, download state
 * and required age, and the trailing icon. A row with an action opens it on click.
 */
@Composable
fun FolderItem(
    imageId: String,
    color: String?,
    title: String,
    subtitle: Label,
    downloadState: Label?,
    requiredAge: Label?,
    iconRes: Int,
    noRequiredAge: Boolean,
    primaryAction: ActionButton? = null,
) {
    // Light gray is passed to ColorUtils.parseColorOrDefault as the default colour for the image's
    // background.
    val background = Color(ColorUtils.parseColorOrDefault(color, android.graphics.Color.LTGRAY))
    Row(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .clickable(enabled = primaryAction != null) { primaryAction?.execute?.invoke() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        DownloadImage(modifier = Modifier.size(96.dp).background(background), imageId = imageId, imageType = ImageType.Hero)
        // weight(1f) lets the column take the space left after the image and the icon, which keeps
        // the icon at the row's end.
        Column(modifier = Modifier.padding(horizontal = 12.dp).weight(1f)) {
            Text(text = title, style = OkooTheme.typography.title)
            Text(text = subtitle.text, style = OkooTheme.typography.description)
            downloadState?.let { Text(text = it.text, style = OkooTheme.typography.caption) }
            // The required age shows only when noRequiredAge is false and requiredAge is non-null;
            // either condition alone hides it.
            if (!noRequiredAge) {
                requiredAge?.let { Text(text = it.text, style = OkooTheme.typography.label) }
            }
        }
        Spacer(modifier = Modifier.width(8.dp))
        // A null contentDescription leaves the icon unannounced by accessibility services.
        Icon(painter = painterResource(iconRes), contentDescription = null)
    }
}
