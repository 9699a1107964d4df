/*
 * Supplies the composable Transition for the player's motion layout, with all key frames
 * configured by TransitionSetup.
 */
package app.player.layout

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.Transition

@OptIn(ExperimentalMotionApi::class)
@Composable
fun audioPlayerTransition(): Transition = Transition { TransitionSetup.configureTransition(this) }
