/*
 * Snap helper for a RecyclerView that turns a fling into a jump of whole items and centers the
 * target item. findTargetSnapPosition estimates how many items a fling covers from the inherited
 * scroller and the average child size. It adds that count to the current snap view's position and
 * clamps the result to the list. calculateDistanceToFinalSnap gives the pixel offset between the
 * target's center and the center of the padded space. Both paths share the cached horizontal and
 * vertical OrientationHelpers.
 */
package app.capture;

import android.graphics.PointF;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public class PagingSnapHelper extends SnapHelper {

    /**
     * Rebuilt whenever the layout manager passed in differs from the one it was made for, so a
     * helper is never reused across layout managers.
     */
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;

    @Override
    public final int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        View currentView;
        int currentPosition;
        PointF pointF;
        int vDeltaJump;
        int hDeltaJump;
        int deltaJump;
        int itemCount;

        // -1 is RecyclerView.NO_POSITION. It is returned when the layout manager can't give a
        // scroll vector, has no items, no snap view or no position for that view, or when the jump
        // is zero.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        } else {
            itemCount = layoutManager.getItemCount();
            if (itemCount == 0) {
                return -1;
            } else {
                currentView = this.findSnapView(layoutManager);
                if (currentView == null) {
                    return -1;
                } else {
                    currentPosition = layoutManager.getPosition(currentView);
                    if (currentPosition == -1) {
                        return -1;
                    } else {
                        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
                        // The vector toward the last item gives the direction of increasing
                        // positions; a negative component, as in a reversed layout, flips the sign
                        // of the jump on that axis.
                        pointF = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
                        if (pointF == null) {
                            return -1;
                        } else {
                            if (layoutManager.canScrollHorizontally()) {
                                if (this.horizontalHelper == null || this.horizontalHelper.getLayoutManager() != layoutManager) {
                                    this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
                                }

                                // Only velocityX goes into the horizontal estimate and only
                                // velocityY into the vertical one, so each axis is measured alone.
                                hDeltaJump = this.estimateFlingDistance(layoutManager, this.horizontalHelper, velocityX, 0);
                                if (pointF.x < (float) 0) {
                                    hDeltaJump = -hDeltaJump;
                                }
                            } else {
                                hDeltaJump = 0;
                            }

                            if (layoutManager.canScrollVertically()) {
                                if (this.verticalHelper == null || this.verticalHelper.getLayoutManager() != layoutManager) {
                                    this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
                                }

                                vDeltaJump = this.estimateFlingDistance(layoutManager, this.verticalHelper, 0, velocityY);
                                if (pointF.y < (float) 0) {
                                    vDeltaJump = -vDeltaJump;
                                }
                            } else {
                                vDeltaJump = 0;
                            }

                            // When both axes can scroll, the vertical jump is used and the
                            // horizontal one is ignored.
                            deltaJump = layoutManager.canScrollVertically() ? vDeltaJump : hDeltaJump;
                            if (deltaJump == 0) {
                                return -1;
                            } else {
                                // Example: position 8 with a jump of 5 and 10 items gives 13,
                                // clamped to 9; position 3 with a jump of -12 gives -9, clamped to
                                // 0.
                                currentPosition += deltaJump;
                                if (currentPosition < 0) {
                                    currentPosition = 0;
                                }

                                return currentPosition >= itemCount ? itemCount - 1 : currentPosition;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
      throw null;
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        Intrinsics.checkNotNullParameter(layoutManager, "layoutManager");
        Intrinsics.checkNotNullParameter(targetView, "targetView");
        int[] out = new int[2];
        int centerChild;
        int distanceFromCenter;
        int center;
        int start;
        if (layoutManager.canScrollHorizontally()) {
            if (this.horizontalHelper == null || this.horizontalHelper.getLayoutManager() != layoutManager) {
                this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }

            OrientationHelper helper = this.horizontalHelper;
            start = helper.getDecoratedStart(targetView);
            // Example: a child starting at 100 and measuring 200 has center 200. With start
            // padding 0 and total space 1000 the parent center is 500, so the offset is -300, a
            // scroll toward the start.
            centerChild = helper.getDecoratedMeasurement(targetView) / 2 + start;
            start = helper.getStartAfterPadding();
            center = helper.getTotalSpace() / 2 + start;
            distanceFromCenter = centerChild - center;
            out[0] = distanceFromCenter;
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (this.verticalHelper == null || this.verticalHelper.getLayoutManager() != layoutManager) {
                this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }

            OrientationHelper helper = this.verticalHelper;
            int childStart = helper.getDecoratedStart(targetView);
            centerChild = helper.getDecoratedMeasurement(targetView) / 2 + childStart;
            start = helper.getStartAfterPadding();
            center = helper.getTotalSpace() / 2 + start;
            distanceFromCenter = centerChild - center;
            out[1] = distanceFromCenter;
        } else {
            out[1] = 0;
        }

        return out;
    }

    public final int estimateFlingDistance(RecyclerView.LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
        int[] flingVector = new int[2];

        // scroller is inherited and must be set before any fling estimate; checkNotNull throws
        // otherwise.
        Scroller cachedScroller = this.scroller;
        Intrinsics.checkNotNull(cachedScroller);
        Scroller prototypeScroller = cachedScroller;
        // Bounds of the full int range let the fling run unclamped, so getFinalX and getFinalY
        // give the raw travel for the velocity.
        prototypeScroller.fling(0, 0, velocityX, velocityY, -2147483648, 2147483647, -2147483648, 2147483647);
        flingVector[0] = prototypeScroller.getFinalX();
        flingVector[1] = prototypeScroller.getFinalY();

        View focusView = null;
        View leftView = null;

        int childCount = layoutManager.getChildCount();
        float vectorLength = 1f;
        if (childCount != 0) {
            int minPosition = Integer.MAX_VALUE;
            int maxPosition = Integer.MIN_VALUE;


            // Finds the attached children with the lowest and highest adapter positions, skipping
            // children whose position is -1.
            for (int i = 0; i < childCount; ++i) {
                View v = layoutManager.getChildAt(i);
                Intrinsics.checkNotNull(v);
                int position = layoutManager.getPosition(v);
                if (position != -1) {
                    if (position < minPosition) {
                        minPosition = position;
                        leftView = v;
                    }

                    if (position > maxPosition) {
                        maxPosition = position;
                        focusView = v;
                    }
                }
            }

            if (leftView != null && focusView != null) {
                int distance = Math.min(helper.getDecoratedStart(leftView), helper.getDecoratedStart(focusView));
                distance = Math.max(helper.getDecoratedEnd(leftView), helper.getDecoratedEnd(focusView)) - distance;
                if (distance != 0) {
                    // The per-item size is the pixel span from the earliest start to the latest
                    // end of those two children, divided by the positions they cover. Children at
                    // positions 4 and 7 spanning 0 to 800 give 800 / 4 = 200.
                    vectorLength = (float) distance * 1.0f / (float) (maxPosition - minPosition + 1);
                }
            }
        }

        // vectorLength stays 1 when there are no children or the span is zero, so the result is
        // then the fling distance itself; a non-positive size returns 0.
        if (vectorLength <= 0) {
            return 0;
        } else {
            // The axis with the larger magnitude decides and keeps its sign; a fling of 1000 px
            // over 200 px items rounds to 5 items.
            int distance2 = Math.abs(flingVector[0]) > Math.abs(flingVector[1]) ? flingVector[0] : flingVector[1];
            return MathKt.roundToInt((float) distance2 / vectorLength);
        }
    }
}
