/*
 * Compose click modifiers: one is clickable without ripple feedback, and the other adds a click
 * only when an ActionButton is given.
 */
package app.ui.modifier

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import ui.model.ActionButton

// Clickable without any ripple indication
fun Modifier.setClickableNoRipple(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    // The interaction source survives recompositions, and the click lambda is rebuilt only when
    // onClick changes.
    val interactionSource = remember { MutableInteractionSource() }
    val clickAction = remember(onClick) { { onClick() } }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = clickAction,
    )
}

fun Modifier.applyOptionalClick(actionButton: ActionButton?, isEnabled: Boolean): Modifier {
    // With a null actionButton the modifier is returned unchanged, so isEnabled has no effect.
    return actionButton?.let { item ->
        clickable(enabled = isEnabled) { item.execute.invoke() }
    } ?: this
}
