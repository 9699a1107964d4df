/*
 * Binds an existing ConstraintLayout holding a label and two time text views, a first and a second
 * line; bind resolves them in that order.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class TimeLabelBinding implements ViewBinding {
    public final AppCompatTextView label;
    private final ConstraintLayout rootView;
    public final AppCompatTextView timeFirstLine;
    public final AppCompatTextView timeSecondLine;

    private TimeLabelBinding(ConstraintLayout rootView2, AppCompatTextView label2, AppCompatTextView timeFirstLine2, AppCompatTextView timeSecondLine2) {
        this.rootView = rootView2;
        this.label = label2;
        this.timeFirstLine = timeFirstLine2;
        this.timeSecondLine = timeSecondLine2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TimeLabelBinding bind(View rootView2) {
        // Each failed lookup leaves id at the view being searched, so the NullPointerException
        // reports the first missing view. If label and timeFirstLine exist but timeSecondLine does
        // not, the message names timeSecondLine.
        int id = R.id.label;
        AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
        if (label2 != null) {
            id = R.id.timeFirstLine;
            AppCompatTextView timeFirstLine2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
            if (timeFirstLine2 != null) {
                id = R.id.timeSecondLine;
                AppCompatTextView timeSecondLine2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
                if (timeSecondLine2 != null) {
                    // This line is reached only when all three views were found. The root is then
                    // cast to ConstraintLayout, which throws ClassCastException for other layouts.
                    return new TimeLabelBinding((ConstraintLayout) rootView2, label2, timeFirstLine2, timeSecondLine2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
