package app.consent.ui

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

abstract class BaseDialogFragment : BottomSheetDialogFragment() {

    abstract val styleConfig: ButtonStyleResolver

    override fun onStart() {
        super.onStart()

        // Without a dialog or sheet view, none of the styling below is applied.
        val view = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        // API 22+ tints the whole sheet background. Older versions tint only the first layer of a
        // LayerDrawable, and leave other backgrounds untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(styleConfig.textColor))
        } else {
            val background = view.background
            (background as? LayerDrawable)?.getDrawable(0)?.setTint(styleConfig.textColor)
        }

        // Full-screen layout goes with the fullscreen theme from getTheme and the missing top
        // padding in onViewCreated. Keep the three in step.
        if (styleConfig.showSubtitle) {
            (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                // Fill the whole screen
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        BottomSheetBehavior.from(view).apply {
            P0(3)
            H0(false)
            K0(5000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top padding is applied only in bottom-sheet mode.
        if (!styleConfig.showSubtitle) {
            view.setPaddingDimens(0, DimenIds.sheetPadding, 0, 0)
        }
    }

    override fun getTheme(): Int {
        return if (styleConfig.showSubtitle) {
            TextAppearanceIds.fullscreenTheme
        } else {
            TextAppearanceIds.bottomSheetTheme
        }
    }

}
