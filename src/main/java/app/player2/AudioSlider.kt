/*
 * Draws a seek slider with an elapsed-time label at the left and a duration label at the right
 * below it. The thumb position comes from the caller as sliderValue, and this composable never
 * updates it itself. Each drag value goes through fractionOfTotal with totalMillis, and the Long
 * result is reported through onSlideValueChange. The elapsed label is computed here from
 * positionMillis, while the right label shows durationLabel as given.
 */
package app.player2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.utils.formatClock
import podcast.player.fractionOfTotal
import ui.theme2.AppTheme
import java.util.concurrent.TimeUnit

@Composable
fun AudioSlider(
    modifier: Modifier = Modifier,
    durationSeconds: Int,
    durationLabel: String,
    positionMillis: Long,
    onSlideValueChange: (Long) -> Unit,
    sliderValue: Float,
    totalMillis: Long,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Slider(
            value = sliderValue,
            onValueChange = remember(onSlideValueChange, totalMillis) {
                { value: Float ->
                    onSlideValueChange(fractionOfTotal(value, totalMillis))
                }
            },
            modifier = Modifier
                .height(16.dp)
                .padding(start = 4.dp, end = 4.dp),
            colors =
                SliderDefaults.colors(
                    thumbColor = AppTheme.colors.sliderActive,
                    activeTrackColor = AppTheme.colors.sliderActive,
                    inactiveTrackColor = AppTheme.colors.sliderInactive,
                ),
        )
        // The full-width Box lets both labels share one row, each aligned to its own edge.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
        ) {
            // Elapsed time, capped at the total duration
            val durationString =
                if (positionMillis < TimeUnit.SECONDS.toMillis(durationSeconds.toLong())) {
                    // Milliseconds are cut down to whole seconds here. With durationSeconds 90,
                    // the limit is 90000 ms, and positionMillis 61500 shows 61 seconds.
                    TimeUnit.MILLISECONDS.toSeconds(positionMillis).toInt().formatClock()
                } else {
                    // Reached when the position is at or past the limit. For example, 95000 ms
                    // against 90 seconds shows 90 seconds.
                    durationSeconds.formatClock()
                }
            Text(
                text = durationString,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 8.dp),
                color = AppTheme.colors.sliderLabel,
                style = AppTheme.typography.sliderLabel,
            )
            Text(
                text = durationLabel,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp),
                color = AppTheme.colors.sliderLabel,
                style = AppTheme.typography.sliderLabel,
            )
        }
    }
}
