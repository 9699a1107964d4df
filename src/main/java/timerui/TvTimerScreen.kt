/*
 * Draws a Ready timer state as a centred column with a message above a row of buttons. Clicks go
 * to the two callbacks, and the screen changes no state itself. Both the message and whether the
 * continue button shows follow from remainingMinutes.
 */
package timerui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fr.telrobex.kids.tv.R

/**
 * The TV viewing timer: what is left of today's time, a back button ([onBack]) and, while time is
 * left, a button to go on watching ([onContinue]). When the time is up only going back remains.
 */
@Composable
fun TvTimerScreen(state: TimerState.Ready, onBack: () -> Unit, onContinue: () -> Unit) {
    // Null is checked first, so the plural branch only gets a non-null, non-zero count. With 5,
    // the plural form for 5 is chosen and 5 fills its placeholder.
    val message = when {
        state.remainingMinutes == null -> stringResource(R.string.tv_timer_none)
        state.isOver -> stringResource(R.string.tv_timer_over)
        else -> pluralStringResource(R.plurals.tv_timer_remaining, state.remainingMinutes, state.remainingMinutes)
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The test tag lets UI tests find the message.
        Text(text = message, color = Color.White, fontSize = 32.sp, modifier = Modifier.testTag("timerMessage"))
        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
            Button(onClick = onBack) { Text(stringResource(R.string.tv_timer_back)) }
            // With no timer, isOver is false, so the continue button shows as well.
            if (!state.isOver) {
                Button(onClick = onContinue) { Text(stringResource(R.string.tv_timer_continue)) }
            }
        }
    }
}
