/*
 * Renders a centered modal with an image, a description and a cancel and a confirm button, laid
 * over a full-screen area whose taps also cancel. The public composable only forwards its
 * arguments to the private content composable. Each way out of the dialog runs the matching action
 * from AudioInteractionState and then dismisses the hosting DialogFragment. Both actions and both
 * button labels are read straight from the state, so it must hold them before the dialog is shown.
 */
package audiodialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import app.ui.component.OkooButton
import app.ui.theme.OkooButtonColor
import app.ui.modifier.setClickableNoRipple
import audio.interaction.AudioInteractionState
import ui.theme2.OkooTheme

@Composable
fun AudioInteractionDialog(
    state: AudioInteractionState,
    fragment: DialogFragment
) {
    AudioInteractionDialogContent(
        state = state,
        fragment = fragment
    )
}

@Composable
private fun AudioInteractionDialogContent(
    state: AudioInteractionState,
    fragment: DialogFragment
) {
    // Modal width, modal padding and image size all come from the theme's audio interaction
    // dimensions, so resizing the dialog happens there rather than here.
    val dimens = OkooTheme.dimens.audioInteractionDimens

    // Outside taps and the cancel button share this handler: the state's cancel action runs first,
    // then dismiss is called on the fragment.
    val onCancel = {
        state.cancelAction.execute()
        fragment.dismiss()
    }

    // Confirm keeps the same order: the state's confirm action runs before dismiss is called on the
    // fragment.
    val onConfirm = {
        state.confirmAction.execute()
        fragment.dismiss()
    }

    // Tapping outside the modal cancels the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .setClickableNoRipple(onClick = onCancel),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(dimens.modalWidth)
                .clip(MaterialTheme.shapes.large)
                .background(Color.White)
                // Consumes taps inside the modal so they don't reach the outer cancel handler.
                .setClickableNoRipple(onClick = {})
                .padding(vertical = dimens.modalPadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The state's description serves both as the image's accessibility text and as the
            // visible text below it.
            Image(
                painter = painterResource(state.imageId),
                contentDescription = state.description,
                modifier = Modifier.size(dimens.imageWidth, dimens.imageHeight)
            )
            // The 50dp horizontal padding narrows the text on both sides: with a 300dp modal
            // width, the text wraps within 200dp.
            Text(
                text = state.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 50.dp, vertical = 15.dp),
                textAlign = TextAlign.Center,
                style = OkooTheme.typography.body
            )
            // The buttons sit 15dp apart, and the pair stays centered whenever it is narrower than
            // the row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(15.dp, Alignment.CenterHorizontally)
            ) {
                // The cancel button uses the theme's secondary colors and shares onCancel with
                // outside taps, so both paths run the same action and dismissal.
                OkooButton(
                    buttonColor = OkooTheme.colors.run { OkooButtonColor(secondaryButton, secondaryButton, secondaryButtonContent) },
                    onClick = onCancel
                ) {
                    Text(
                        state.cancelAction.description,
                        color = OkooTheme.colors.secondaryButtonContent,
                        style = OkooTheme.typography.button
                    )
                }
                // The confirm colors are taken from the primary button set in the order pressed
                // container, default container, default content; unlike the cancel label, this
                // label gets no explicit color.
                OkooButton(
                    buttonColor = OkooTheme.colors.primaryButtonColors.run { OkooButtonColor(pressedContainerColor, defaultContainerColor, defaultContentColor) },
                    onClick = onConfirm,
                ) {
                    Text(state.confirmAction.description, style = OkooTheme.typography.button)
                }
            }
        }
    }
}
