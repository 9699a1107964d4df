/*
 * Builds a Compose ConstraintLayout ConstraintSet that places four layout ids, "bullet", "image",
 * "metadata" and "download", in one of two arrangements. ConstraintSetBuilder creates a reference
 * for each id, then picks a layout from the window size and age group. It passes the references
 * either to constrainMobile or to constrainDefault. Each of those applies one small ConstrainScope
 * lambda object per reference, and the lambdas that depend on other items take those references in
 * their constructors.
 */
package videogroup

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ConstraintSetScope
import androidx.constraintlayout.compose.Dimension
import app.dimens.PodcastDimens
import app.home.KidsAgeGroup
import uiutils.WindowSize

internal object ItemConstraints {
    
    /**
     * Only format and presentationContext reach the builder; the returned set matches children
     * whose Modifier.layoutId equals one of the four ids.
     */
    fun buildConstraints(
        format: WindowSize,
        dimens: PodcastDimens,
        presentationContext: KidsAgeGroup,
    ): ConstraintSet = ConstraintSet(ConstraintSetBuilder(format, presentationContext))

    private class ConstraintSetBuilder(
        private val format: WindowSize,
        private val presentationContext: KidsAgeGroup,
    ) : (ConstraintSetScope) -> Unit {
        override fun invoke(constraintSet: ConstraintSetScope) {
            // These id strings must match the layoutId values set on the composables, or those
            // children get no constraints.
            val bullet = constraintSet.createRefFor("bullet")
            val image = constraintSet.createRefFor("image")
            val metadata = constraintSet.createRefFor("metadata")
            val download = constraintSet.createRefFor("download")
            // Mobile (outside preschool) stacks the items vertically; otherwise they sit beside the image
            if (format == WindowSize.MOBILE && presentationContext != KidsAgeGroup.Preschool) {
                constrainMobile(constraintSet, bullet, image, metadata, download)
            } else {
                constrainDefault(constraintSet, image, bullet, metadata, download)
            }
        }
    }

    /**
     * Called with bullet as base, image as bottom, metadata as chain and download as center.
     */
    private fun constrainMobile(w: ConstraintSetScope, base: ConstrainedLayoutReference, bottom: ConstrainedLayoutReference, chain: ConstrainedLayoutReference, center: ConstrainedLayoutReference){
        w.constrain(base, BulletBaseConstraints)
        w.constrain(bottom, BulletBottomConstraints)
        // metadata is placed by reference to image and download, so it sits in the vertical gap
        // between them.
        w.constrain(chain, BulletChainConstraints(bottom, center))
        w.constrain(center, BulletCenterConstraints)
    }
    
    /**
     * Called with image, then bullet as relative, metadata as bounded and download as end.
     */
    private fun constrainDefault(w: ConstraintSetScope, image: ConstrainedLayoutReference, relative: ConstrainedLayoutReference, bounded: ConstrainedLayoutReference, end: ConstrainedLayoutReference) {
        w.constrain(image, ImageTopConstraints)
        w.constrain(relative, ImageRelativeConstraints(image))
        // metadata is boxed in on three sides: by image on the start, by bullet above and by
        // download below.
        w.constrain(bounded, ImageBoundedConstraints(image, relative, end))
        w.constrain(end, ImageEndConstraints(image))
    }

    /**
     * Linking both start and end to the parent centres bullet horizontally at the top.
     */
    private object BulletBaseConstraints : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.top.linkTo(constrain.parent.top)
            constrain.end.linkTo(constrain.parent.end)
        }
    }

    /**
     * With top and bottom both linked to the parent, image is centred vertically against the start
     * edge.
     */
    private object ImageTopConstraints : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope){
            constrain.start.linkTo(constrain.parent.start)
            constrain.top.linkTo(constrain.parent.top)
            constrain.bottom.linkTo(constrain.parent.bottom)
        }
    }

    /**
     * bullet sits just past the image's end edge, aligned to the parent top.
     */
    private class ImageRelativeConstraints(private val image: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(image.end)
            constrain.top.linkTo(constrain.parent.top)
        }
    }

    private class ImageBoundedConstraints(
        private val image: ConstrainedLayoutReference,
        private val relative: ConstrainedLayoutReference,
        private val end: ConstrainedLayoutReference
    ) : (ConstrainScope) -> Unit{
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(image.end)
            constrain.end.linkTo(constrain.parent.end)
            constrain.top.linkTo(relative.bottom)
            constrain.bottom.linkTo(end.top)
            // fillToConstraints stretches metadata from the image's end edge to the parent end,
            // while its height stays at the content's own size.
            constrain.width = Dimension.fillToConstraints
            constrain.height = Dimension.wrapContent
        }
    }

    /**
     * download sits past the image's end edge, aligned to the parent bottom.
     */
    private class ImageEndConstraints(private val image: ConstrainedLayoutReference) : (ConstrainScope) -> Unit{ 
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(image.end)
            constrain.bottom.linkTo(constrain.parent.bottom)
        }
    }

    private object BulletBottomConstraints : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.top.linkTo(constrain.parent.top)
            constrain.end.linkTo(constrain.parent.end)
            // Width is 40% of the parent, centred by the start and end links. For example, a 360dp
            // parent gives 144dp, with 108dp on each side.
            constrain.width = Dimension.percent(0.4F)
        }
    }

    /**
     * Stretches metadata across the full parent width and places it between the bottom of one
     * reference and the top of the other.
     */
    private class BulletChainConstraints(
        private val bottom: ConstrainedLayoutReference,
        private val center: ConstrainedLayoutReference
    ) : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.end.linkTo(constrain.parent.end)
            constrain.top.linkTo(bottom.bottom)
            constrain.bottom.linkTo(center.top)
            constrain.width = Dimension.fillToConstraints
            // If the gap is taller than metadata, 10% of the spare space goes above it. For
            // example, 100dp of slack leaves 10dp above and 90dp below.
            constrain.verticalBias = 0.1F
        }
    }

    /**
     * Centres download horizontally and pins it to the parent bottom.
     */
    private object BulletCenterConstraints : (ConstrainScope) -> Unit {
        override fun invoke(constrain: ConstrainScope) {
            constrain.start.linkTo(constrain.parent.start)
            constrain.bottom.linkTo(constrain.parent.bottom)
            constrain.end.linkTo(constrain.parent.end)
        }
    }

}
