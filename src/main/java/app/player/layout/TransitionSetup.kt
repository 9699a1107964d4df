/*
 * Builds the key-frame animation for a motion transition, finding each animated element by its
 * string layout id. configureTransition creates a reference for each element and hands each group
 * to one private object, whose defineKeyFrames places key frames on the 0 to 100 progress scale. A
 * small object fills in each frame, and its applyFrame sets alpha and, for the slider, scale as
 * well. The transition interpolates between these values, so the progress bar and the close and
 * expand buttons fade out early, while the previous and next buttons and the slider appear only
 * near the end.
 */
package app.player.layout

import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.KeyAttributeScope
import androidx.constraintlayout.compose.KeyAttributesScope
import androidx.constraintlayout.compose.TransitionScope

@OptIn(ExperimentalMotionApi::class)
internal object TransitionSetup {

    /**
     * Returns the scope it was given, through apply, after registering four key-attribute groups;
     * each string id must match the layout id used by the composables and constraint sets.
     */
    fun configureTransition(transition: TransitionScope) = transition.apply {

        // These references are reused by the groups below; the previous and next buttons get
        // inline references because each is needed only once.
        val buttonExpand = transition.createRefFor("buttonExpand")
        val progressBarView = transition.createRefFor("progressBarView")
        val buttonClose = transition.createRefFor("buttonClose")
        val audioSlider = transition.createRefFor("audioSlider")

        // Key frames for the previous and next buttons
        transition.keyAttributes(
            *arrayOf(
                createRefFor("buttonPrevious"),
                createRefFor("buttonNext")
            ),
                keyAttributesContent = PrevNextKeyFrames::defineKeyFrames
        )

        // Key frames for the audio slider
        transition.keyAttributes(
            *arrayOf(audioSlider),
            keyAttributesContent = SliderKeyFrames::defineKeyFrames
        )

        // Key frames for the progress bar
        transition.keyAttributes(
            *arrayOf(progressBarView),
            keyAttributesContent = ProgressKeyFrames::defineKeyFrames
        )

        // Key frames for the close and expand buttons
        transition.keyAttributes(
            *arrayOf(buttonClose, buttonExpand),
            keyAttributesContent = CloseExpandKeyFrames::defineKeyFrames
        )
    }

    private object PrevNextKeyFrames {

        /**
         * Alpha starts at 0, rises only to 0.2 by position 90, then reaches 1 in the final tenth,
         * so both buttons stay nearly invisible for most of the transition.
         */
        fun defineKeyFrames(keyAttributes: KeyAttributesScope) {
            keyAttributes.frame(0, PrevNextFrameAlphaZero::applyFrame)
            keyAttributes.frame(90, PrevNextFrameAlphaHalf::applyFrame)
            keyAttributes.frame(100, PrevNextFrameAlphaOne::applyFrame)
        }

        private object PrevNextFrameAlphaZero {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
            }
        }

        private object PrevNextFrameAlphaHalf {
            fun applyFrame(frame: KeyAttributeScope) {
                // This is the only partial opacity in the buttons' fade; it sets how much of the
                // buttons shows just before the last tenth.
                frame.alpha = 0.2f
            }
        }

        private object PrevNextFrameAlphaOne {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 1.0f
            }
        }
    }

    private object SliderKeyFrames {

        /**
         * Alpha and scale both start at 0; by position 90 the slider is at half size but still
         * invisible, so it grows unseen and then fades in and reaches full size between 90 and
         * 100.
         */
        fun defineKeyFrames(keyAttributes: KeyAttributesScope) {
            keyAttributes.frame(0, SliderFrameStart::applyFrame)
            keyAttributes.frame(90, SliderFrameMid::applyFrame)
            keyAttributes.frame(100, SliderFrameEnd::applyFrame)
        }

        private object SliderFrameStart {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
                frame.scaleX = 0.0f
                frame.scaleY = 0.0f
            }
        }

        private object SliderFrameMid {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
                frame.scaleX = 0.5f
                frame.scaleY = 0.5f
            }
        }

        private object SliderFrameEnd {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 1.0f
                frame.scaleX = 1.0f
                frame.scaleY = 1.0f
            }
        }
    }

    private object ProgressKeyFrames {

        /**
         * The bar is fully opaque at position 0 and transparent by 10; the frame at 100 repeats 0,
         * which pins it hidden through the end of the transition.
         */
        fun defineKeyFrames(keyAttributes: KeyAttributesScope) {
            keyAttributes.frame(0, ProgressFrameAlphaOne::applyFrame)
            keyAttributes.frame(10, ProgressFrameAlphaZeroLate::applyFrame)
            keyAttributes.frame(100, ProgressFrameAlphaZeroEnd::applyFrame)
        }

        private object ProgressFrameAlphaOne {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 1.0f
            }
        }

        private object ProgressFrameAlphaZeroLate {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
            }
        }

        private object ProgressFrameAlphaZeroEnd {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
            }
        }
    }

    private object CloseExpandKeyFrames {

        /**
         * Both buttons fade from full opacity to 0 over the first quarter and are held at 0
         * through position 100.
         */
        fun defineKeyFrames(keyAttributes: KeyAttributesScope) {
            keyAttributes.frame(0, CloseExpandFrameStart::applyFrame)
            keyAttributes.frame(25, CloseExpandFrameMid::applyFrame)
            keyAttributes.frame(100, CloseExpandFrameEnd::applyFrame)
        }

        private object CloseExpandFrameStart {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 1.0f
            }
        }

        private object CloseExpandFrameMid {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
            }
        }

        private object CloseExpandFrameEnd {
            fun applyFrame(frame: KeyAttributeScope) {
                frame.alpha = 0.0f
            }
        }
    }
}
