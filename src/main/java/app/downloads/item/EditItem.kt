/*
 * Shows an edit-mode row that pairs a checkbox with caller content. It keeps its own checked state
 * and runs the optional action on every toggle, whether from the row or the checkbox.
 */
package app.downloads.item

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp
import app.ui.component.OkooCheckBox
import ui.model.ActionButton

@Composable
internal fun EditItem(
    checked: Boolean,
    action: ActionButton?,
    contentDescription: String,
    content: @Composable () -> Unit
) {
    // Seeded from checked only on first composition, since remember has no key, so a later checked
    // value does not reset it.
    var checkedState by remember { mutableStateOf(checked) }

    Row(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .alpha(if (checkedState) 1f else 0.4f)
            .clickable {
                // Tapping anywhere flips the local state, which also sets the row's alpha: 1 when
                // checked, 0.4 when not.
                checkedState = !checkedState
                action?.execute?.invoke()
            }
            .clearAndSetSemantics {
                // Child semantics are cleared, so accessibility sees one checkbox node with this
                // description.
                this.contentDescription = contentDescription
                this.role = Role.Checkbox
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        OkooCheckBox(
            checked = checkedState,
            onCheckedChange = {
                checkedState = it
                action?.execute?.invoke()
            }
        )
        content()
    }
}
