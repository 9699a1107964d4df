package app.player.layout

import androidx.compose.runtime.Composable
import o2.c1_2
import o2.g1_2

/**
 * Each call hands the receiver to TransitionSetup.configureTransition, which defines all key
 * frames.
 */
@Composable
fun audioPlayerTransition(): c1_2 = g1_2.a { TransitionSetup.configureTransition(this) }
