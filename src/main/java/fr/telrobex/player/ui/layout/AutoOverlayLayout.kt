/*
 * Makes the controls overlay take over the screen: in fullscreen it collapses every other view in
 * the window tree to 0x0, stretches itself and each ancestor to full width and a computed height,
 * and hides the system bars, then puts the saved layout params and system UI flags back when going
 * inline. On attach it walks up the parents to find the window root, tagging each ancestor with a
 * random id under KEY_ID. Hiding then tags the remaining views and stores their original params in
 * a SparseArray keyed by that id, so restoring needs the same tags and map. Screen heights are
 * measured at init and on each fullscreen entry, and re-applied on configuration changes.
 * Subclasses switch modes through goFullscreenMode and learn the result in onDisplayHasChanged.
 */
package fr.telrobex.player.ui.layout

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import fr.telrobex.player.R
import fr.telrobex.player.ui.display.DisplayMode
import fr.telrobex.player.ui.display.FullScreenCauseBy
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.extensions.isInPictureInPictureModeCompat
import fr.telrobex.player.util.logger.Log
import java.lang.reflect.InvocationTargetException

/**
 * A class representing the root View for the Controls overlay inside the player view.
 */
abstract class AutoOverlayLayout : FrameLayout, View.OnSystemUiVisibilityChangeListener {
    /**
     * Tag key under which each walked view keeps its random id; views without it read as -1.
     */
    private val KEY_ID = R.id.tag_view_id
    /**
     * Original params of each hidden sibling or ancestor, keyed by that id; hide fills it and
     * restore reads it back.
     */
    private val layoutParamsHashMap = SparseArray<ViewGroup.LayoutParams>()
    /**
     * Ids of this view and of each ancestor below the window root; views in it are expanded and
     * descended into, all others are collapsed.
     */
    private val parentIds = HashSet<Int>()
    private var thisRootView: ViewGroup? = null
    private var originalLayoutParams: ViewGroup.LayoutParams? = null
    var displayMode: DisplayMode? = null
    var fullScreenCauseBy: FullScreenCauseBy? = null
    /**
     * Stays null until the first hideSystemUi, so restoreSystemUi does nothing before then.
     */
    private var defaultSystemUiVis: Int? = null
    /**
     * Height that hideOrExpand gives to expanded views; set in hideOtherViews and 0 before that.
     */
    private var fullscreenHeight = 0
    private var landscapeHeight = 0
    private var portraitHeight = 0
    /**
     * Lowest view on the upward walk, this one included, with fitsSystemWindows set; it is
     * switched off in fullscreen and back on inline.
     */
    private var fitsSystemWindowView: ViewGroup? = null
    /**
     * Sum of the display cutout's safe top and bottom insets, measured only on API 28 and 29.
     */
    private var notchHeight = 0

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        // In edit mode init is skipped, so no listener is set and the heights stay 0.
        if (isInEditMode) {
            return
        }
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        if (isInEditMode) {
            return
        }
        init()
    }

    /**
     * Sets the player view root view. The root view is a view that includes all player views (including the controls).
     * @param rootView The root view included in the overlay.
     */
    fun setRootView(rootView: ViewGroup?) {
        thisRootView = rootView
    }

    /**
     * Walks up while the parent is a ViewGroup, tagging each step and adding it to parentIds. The
     * returned top ViewGroup is neither tagged nor added. For this -> A -> B -> top, parentIds
     * gets this, A and B, and top is returned.
     */
    private fun findRootView(): ViewGroup {
        var parent = this as ViewGroup
        while (parent.parent is ViewGroup) {
            // set an id for each parent
            setTag(parent)
            parentIds.add(getUniqueId(parent))
            // The null check keeps only the first, lowest match.
            if (parent.fitsSystemWindows && fitsSystemWindowView == null) {
                fitsSystemWindowView = parent
            }
            parent = parent.getParent() as ViewGroup
        }
        return parent
    }

    /**
     * Tags each non-ancestor child so hide can key its params; only ancestors are descended into,
     * so the subtree of any other view is not entered.
     */
    private fun findViewToHide(viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            return
        }
        val count = viewGroup.childCount
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            if (child == this) {
                // skip this one
                continue
            }
            if (parentIds.contains(getUniqueId(child))) {
                // iterate depth
                findViewToHide(child as ViewGroup)
            } else {
                // tag view to hide
                setTag(child)
            }
        }
    }

    private fun getUniqueId(v: View?): Int {
        return (v?.getTag(KEY_ID) as Int?) ?: -1
    }

    private fun setTag(v: View?) {
        if (v == null) {
            return
        }
        if (v.getTag(KEY_ID) == null) {
            // Random id in 0 until Int.MAX_VALUE, set only once, so later walks keep the same id
            // and stored params stay reachable.
            v.setTag(KEY_ID, (Math.random() * Int.MAX_VALUE).toInt())
        }
    }

    /**
     * Same traversal as findViewToHide. It must run after it, otherwise untagged views would all
     * share key -1.
     */
    private fun hide(viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            return
        }
        val count = viewGroup.childCount
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            if (child == this) {
                // skip this one
                continue
            }
            // store view layout param
            layoutParamsHashMap.append(getUniqueId(child), child.layoutParams)
            hideOrExpand(child)
            if (parentIds.contains(getUniqueId(child))) {
                // iterate depth
                hide(child as ViewGroup)
            }
        }
    }

    private fun hideOrExpand(v: View) {
        hideOrExpand(v, layoutParamsHashMap[getUniqueId(v)])
    }

    /**
     * Heights are first measured here while displayMode is InLine, so on API 30+ navigation bar
     * insets are subtracted too.
     */
    private fun init() {
        setOnSystemUiVisibilityChangeListener(this)
        displayMode = DisplayMode.InLine
        setWillNotDraw(false)
        retrieveFullscreenHeight()
    }

    protected val isDisplayModeFullscreen: Boolean
        get() = (DisplayMode.Fullscreen == displayMode)

    /**
     * Does nothing while detached. Otherwise it changes heights only in fullscreen or in the
     * picture-in-picture case.
     */
    private fun refreshFullscreenHeight() {
        if (!isAttachedToWindow) {
            return
        }
        if (fullScreenCauseBy === FullScreenCauseBy.FULLSCREEN_ONLY) {
            // In picture-in-picture with cause FULLSCREEN_ONLY, the views fill the small window
            // rather than taking a screen-sized height.
            val activity = context as? Activity
            if (activity?.isInPictureInPictureModeCompat() == true) {
                setFullscreenHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                return
            }
        }

        if (isDisplayModeFullscreen) {
            // On API 30+ the portrait height already excludes the cutout, so notchHeight is
            // subtracted only before that.
            setFullscreenHeight(if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landscapeHeight
            } else if (DeviceUtil.hasSdkVersion(Build.VERSION_CODES.R)) {
                portraitHeight
            } else {
                portraitHeight - notchHeight
            })
        }
    }

    /**
     * Stores the window's shorter side as landscapeHeight and its longer side as portraitHeight.
     * Example on API 30+ in fullscreen: bounds 1080x2400 with a 90 px top cutout give 1080 and
     * 2310.
     */
    private fun retrieveFullscreenHeight() {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var width: Int
        var height: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val insets = windowMetrics.windowInsets
            // Inline, navigation bar insets are removed as well; in fullscreen only the cutout is.
            val option = if (displayMode == DisplayMode.Fullscreen) {
                WindowInsets.Type.displayCutout()
            } else {
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            }
            val insetsIgnoringVisibility = insets.getInsetsIgnoringVisibility(option)
            val insetX = (insetsIgnoringVisibility.right + insetsIgnoringVisibility.left)
            val insetY = insetsIgnoringVisibility.top + insetsIgnoringVisibility.bottom
            val bounds = windowMetrics.bounds
            width = bounds.width() - insetX
            height = bounds.height() - insetY
        } else {
            // Before API 30 the full display size is used, cutout included; onAttachedToWindow
            // measures the notch separately on API 28 and 29.
            val display = windowManager.defaultDisplay
            val realSize = Point()
            display.getRealSize(realSize)
            width = realSize.x
            height = realSize.y
        }

        landscapeHeight = height.coerceAtMost(width)
        portraitHeight = height.coerceAtLeast(width)
    }

    /**
     * Writes the height into the existing params of this view and each ancestor, stopping below
     * the top ViewGroup: the same set that findRootView tags.
     */
    private fun setFullscreenHeight(height: Int) {
        var root = this as ViewGroup
        while (root.getParent() is ViewGroup) {
            root.layoutParams.height = height
            root = root.getParent() as ViewGroup
        }
    }

    /**
     * Display the overlay in fullscreen mode.
     */
    protected fun displayFullscreen(cause: FullScreenCauseBy) {
        // displayMode is set before retrieveFullscreenHeight so only the cutout is subtracted, and
        // the heights must be fresh before hideOtherViews derives fullscreenHeight.
        displayMode = DisplayMode.Fullscreen
        fullScreenCauseBy = cause
        hideSystemUi()
        retrieveFullscreenHeight()
        hideOtherViews()
        onDisplayHasChanged(displayMode!!, cause)
    }

    /**
     * Display the overlay in inline mode.
     */
    protected fun displayInline(cause: FullScreenCauseBy) {
        // Reverses displayFullscreen from the state it saved; heights are not re-measured here.
        displayMode = DisplayMode.InLine
        fullScreenCauseBy = cause
        restoreSystemUi()
        restoreOtherViews()

        onDisplayHasChanged(displayMode!!, cause)
    }

    protected fun goFullscreenMode(
        enterFullscreen: Boolean,
        cause: FullScreenCauseBy
    ) {
        // Returns early if already in the requested mode, in which case cause is not recorded.
        Log.v(LOG_TAG, "goFullscreenMode: $enterFullscreen")
        if (enterFullscreen) {
            if (isDisplayModeFullscreen) {
                return
            }
            displayFullscreen(cause)
        } else {
            if (!isDisplayModeFullscreen) {
                return
            }
            displayInline(cause)
        }
    }

    fun hideOtherViews() {
        // Runs before hide so every view has an id to store params under. Portrait example:
        // portraitHeight 2310 and notchHeight 0 give fullscreenHeight 2310.
        findViewToHide(thisRootView)
        fullscreenHeight =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) portraitHeight - notchHeight else landscapeHeight
        hide(thisRootView)
        // This view's own params are kept outside the map and put back by restoreOtherViews.
        originalLayoutParams = layoutParams
        hideOrExpand(this, originalLayoutParams)
        fitsSystemWindowView?.fitsSystemWindows = false
    }

    protected fun hideSystemUi() {
        // Only the first call records the flags, so a repeat call while fullscreen does not
        // overwrite them with the fullscreen flags.
        if (defaultSystemUiVis == null) {
            defaultSystemUiVis = systemUiVisibility
        }
        systemUiVisibility = DeviceUtil.getFullscreenSystemUiVisibility()
    }

    override fun onAttachedToWindow() {
        // in edit mode, skip the root view lookup
        if (isInEditMode) {
            super.onAttachedToWindow()
            return
        }
        super.onAttachedToWindow()
        thisRootView = findRootView()
        // On API 28 and 29 retrieveFullscreenHeight uses the real display size, so the cutout is
        // measured here. On other levels notchHeight keeps its current value and no refresh
        // happens.
        if (DeviceUtil.hasSdkVersion(Build.VERSION_CODES.P) && !DeviceUtil.hasSdkVersion(Build.VERSION_CODES.R)) {
            val top = rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            val bottom = rootWindowInsets?.displayCutout?.safeInsetBottom ?: 0
            notchHeight = top + bottom

            refreshFullscreenHeight()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rotation swaps which stored height applies; the heights themselves are not re-measured
        // here.
        refreshFullscreenHeight()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // parentIds is rebuilt on the next attach. The tags on the views themselves stay in place.
        // In fullscreen the saved state is kept so inline mode can still restore it.
        thisRootView = null
        if (!isDisplayModeFullscreen) {
            fitsSystemWindowView = null
            originalLayoutParams = null
            layoutParamsHashMap.clear()
            parentIds.clear()
        }
    }

    override fun onSystemUiVisibilityChange(visibility: Int) {
        // VISIBLE means the bars came back; while fullscreen they are hidden again.
        if (visibility == View.VISIBLE && DisplayMode.Fullscreen == displayMode) {
            hideSystemUi()
        }
    }

    protected abstract fun onDisplayHasChanged(
        newDisplayMode: DisplayMode,
        fullScreenCauseBy: FullScreenCauseBy
    )

    fun restoreOtherViews() {
        // Reads params that hide saved under the same tags; views with no entry are left
        // unchanged, and the entries stay in the map.
        restore(thisRootView)
        restoreParams(this, originalLayoutParams)
        fitsSystemWindowView?.fitsSystemWindows = true
    }

    protected fun restoreSystemUi() {
        // The saved value is never cleared, so it keeps the first flags recorded.
        if (defaultSystemUiVis != null) {
            systemUiVisibility = defaultSystemUiVis!!
        }
    }

    /**
     * Builds a new params object of lp's class instead of editing lp, so the saved original stays
     * intact for restore. Other views get 0x0; this view and its ancestors get MATCH_PARENT by
     * fullscreenHeight.
     */
    private fun hideOrExpand(v: View, lp: ViewGroup.LayoutParams?) {
        // Null means nothing was saved for the view, so it keeps its current params.
        if (lp != null) {
            // Uses the public constructor of the params' own class with two ints (width,
            // height). If there is none, the first constructor is tried, the exception is caught
            // and logged below and the view keeps its current params.
            val constructor = lp.javaClass.constructors.firstOrNull { c ->
                c.parameterTypes.size == 2 && c.parameterTypes.all { it == Int::class.javaPrimitiveType }
            } ?: lp.javaClass.constructors[0]
            try {
                if (!parentIds.contains(getUniqueId(v)) && v != this) {
                    // view is unknown
                    // > minimize its value
                    v.layoutParams = constructor.newInstance(0, 0) as ViewGroup.LayoutParams
                } else {
                    // view is root or parent of the controls overlay
                    // > matching its parent
                    val params =
                        constructor.newInstance(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            fullscreenHeight
                        ) as ViewGroup.LayoutParams
                    // Only FrameLayout params get centred; other classes keep their default
                    // placement.
                    if (params is FrameLayout.LayoutParams) {
                        params.gravity = Gravity.CENTER
                    }
                    v.layoutParams = params
                }
            } catch (e: IllegalArgumentException) {
                Log.d(LOG_TAG, e.message)
            } catch (e: IllegalAccessException) {
                Log.d(LOG_TAG, e.message)
            } catch (e: InstantiationException) {
                Log.d(LOG_TAG, e.message)
            } catch (e: InvocationTargetException) {
                Log.d(LOG_TAG, e.message)
            }
        }
    }

    /**
     * Mirrors hide's traversal, so it reaches the hidden views only while parentIds still holds
     * the ancestor ids.
     */
    private fun restore(viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            return
        }
        val count = viewGroup.childCount
        for (i in 0 until count) {
            val child = viewGroup.getChildAt(i)
            if (child == this) {
                // skip this one
                continue
            }
            restoreParams(child)
            if (parentIds.contains(getUniqueId(child))) {
                // iterate depth
                restore(child as ViewGroup)
            }
        }
    }

    private fun restoreParams(v: View) {
        restoreParams(v, layoutParamsHashMap[getUniqueId(v)])
    }

    private fun restoreParams(v: View, lp: ViewGroup.LayoutParams?) {
        // Null means nothing was stored for this id, so the view keeps its current params.
        if (lp != null) {
            v.layoutParams = lp
        }
    }

    companion object {
        private val LOG_TAG = AutoOverlayLayout::class.java.simpleName
    }
}
