/*
 * Shows a bottom-sheet dialog styled by the subclass's getStyleConfig(). When showSubtitle is
 * true, getTheme picks the full-screen style and onStart stretches the sheet to fill the screen;
 * otherwise the bottom-sheet style is used and onViewCreated adds top padding. onStart also tints
 * the sheet and locks it open.
 */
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
import fr.telrobex.zouzous.R

abstract class BaseDialogFragment : BottomSheetDialogFragment() {

    abstract fun getStyleConfig(): ThemeProvider

    override fun onStart() {
        super.onStart()

        // When there is no dialog or no sheet container view, all styling is skipped.
        val view = dialog?.findViewById<View>(R.id.design_bottom_sheet) ?: return

        // On older releases the tint goes onto the first layer of the background, and only when
        // that background is a LayerDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(getStyleConfig().textColor))
        } else {
            val background = view.background
            (background as? LayerDrawable)?.getDrawable(0)?.setTint(getStyleConfig().textColor)
        }

        if (getStyleConfig().showSubtitle) {
            (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                // Fill the whole screen
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        // The sheet is kept expanded and made not draggable, so it cannot be swiped down.
        // peekHeight is given in pixels.
        BottomSheetBehavior.from(view).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = false
            peekHeight = 5000
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!getStyleConfig().showSubtitle) {
            view.setPaddingDimens(0, R.dimen.didomi_sheet_padding, 0, 0)
        }
    }

    override fun getTheme(): Int {
        return if (getStyleConfig().showSubtitle) {
            R.style.Didomi_Theme_Fullscreen
        } else {
            R.style.Didomi_Theme_BottomSheet
        }
    }

}
