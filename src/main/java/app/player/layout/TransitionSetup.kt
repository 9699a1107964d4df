package app.player.layout

import o2.f1_2
import o2.k0_2
import o2.l0_2

internal object TransitionSetup {

    /**
     * Returns the same transition through apply. Id strings must match exactly.
     */
    fun configureTransition(transition: f1_2) = transition.apply {

        // Close and expand share one key-frame group, so they always get the same values.
        val buttonExpand = transition.b("buttonExpand")
        val progressBarView = transition.b("progressBarView")
        val buttonClose = transition.b("buttonClose")
        val audioSlider = transition.b("audioSlider")

        // Key frames for the previous and next buttons
        transition.d(
            arrayOf(
                b("buttonPrevious"),
                b("buttonNext")
            ),
                PrevNextKeyFrames::defineKeyFrames
        )

        // Key frames for the audio slider
        transition.d(
            arrayOf(audioSlider),
            SliderKeyFrames::defineKeyFrames
        )

        // Key frames for the progress bar
        transition.d(
            arrayOf(progressBarView),
            ProgressKeyFrames::defineKeyFrames
        )

        // Key frames for the close and expand buttons
        transition.d(
            arrayOf(buttonClose, buttonExpand),
            CloseExpandKeyFrames::defineKeyFrames
        )
    }

    /**
     * Positions 0, 90 and 100 pass 0.0, 0.2 and 1.0 to e, so most of the rise falls in the last
     * tenth.
     */
    private object PrevNextKeyFrames {

        fun defineKeyFrames(keyAttributes: l0_2) {
            keyAttributes.d(0, PrevNextFrameAlphaZero::applyFrame)
            keyAttributes.d(90, PrevNextFrameAlphaHalf::applyFrame)
            keyAttributes.d(100, PrevNextFrameAlphaOne::applyFrame)
        }

        private object PrevNextFrameAlphaZero {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
            }
        }

        /**
         * Passes 0.2f, despite the name.
         */
        private object PrevNextFrameAlphaHalf {
            fun applyFrame(frame: k0_2) {
                frame.e(0.2f)
            }
        }

        private object PrevNextFrameAlphaOne {
            fun applyFrame(frame: k0_2) {
                frame.e(1.0f)
            }
        }
    }

    private object SliderKeyFrames {

        /**
         * e stays at 0.0 through 90 while f and g reach 0.5 there. All three reach 1.0 at 100.
         */
        fun defineKeyFrames(keyAttributes: l0_2) {
            keyAttributes.d(0, SliderFrameStart::applyFrame)
            keyAttributes.d(90, SliderFrameMid::applyFrame)
            keyAttributes.d(100, SliderFrameEnd::applyFrame)
        }

        private object SliderFrameStart {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
                frame.f(0.0f)
                frame.g(0.0f)
            }
        }

        private object SliderFrameMid {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
                frame.f(0.5f)
                frame.g(0.5f)
            }
        }

        private object SliderFrameEnd {
            fun applyFrame(frame: k0_2) {
                frame.e(1.0f)
                frame.f(1.0f)
                frame.g(1.0f)
            }
        }
    }

    private object ProgressKeyFrames {

        /**
         * e goes from 1.0 at 0 to 0.0 at 10 and stays 0.0 to 100.
         */
        fun defineKeyFrames(keyAttributes: l0_2) {
            keyAttributes.d(0, ProgressFrameAlphaOne::applyFrame)
            keyAttributes.d(10, ProgressFrameAlphaZeroLate::applyFrame)
            keyAttributes.d(100, ProgressFrameAlphaZeroEnd::applyFrame)
        }

        private object ProgressFrameAlphaOne {
            fun applyFrame(frame: k0_2) {
                frame.e(1.0f)
            }
        }

        private object ProgressFrameAlphaZeroLate {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
            }
        }

        /**
         * Repeats the 0.0 from position 10 so the value holds to 100.
         */
        private object ProgressFrameAlphaZeroEnd {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
            }
        }
    }

    private object CloseExpandKeyFrames {

        /**
         * e goes from 1.0 at 0 to 0.0 at 25, then holds 0.0 to 100.
         */
        fun defineKeyFrames(keyAttributes: l0_2) {
            keyAttributes.d(0, CloseExpandFrameStart::applyFrame)
            keyAttributes.d(25, CloseExpandFrameMid::applyFrame)
            keyAttributes.d(100, CloseExpandFrameEnd::applyFrame)
        }

        private object CloseExpandFrameStart {
            fun applyFrame(frame: k0_2) {
                frame.e(1.0f)
            }
        }

        private object CloseExpandFrameMid {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
            }
        }

        private object CloseExpandFrameEnd {
            fun applyFrame(frame: k0_2) {
                frame.e(0.0f)
            }
        }
    }
}
