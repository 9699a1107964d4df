/*
 * Binds an existing LinearLayoutCompat root holding a RecyclerView of slider items and a title
 * text view; bind resolves the list first, then the title.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SliderBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;
    public final RecyclerView sliderItems;
    public final AppCompatTextView sliderTitle;

    private SliderBinding(LinearLayoutCompat rootView2, RecyclerView sliderItems2, AppCompatTextView sliderTitle2) {
        this.rootView = rootView2;
        this.sliderItems = sliderItems2;
        this.sliderTitle = sliderTitle2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    public static SliderBinding bind(View rootView2) {
        // id tracks the lookup in progress, so the thrown NullPointerException names the view that
        // was missing. A root lacking both reports only sliderItems, because the search stops at
        // the first failure.
        int id = R.id.sliderItems;
        RecyclerView sliderItems2 = (RecyclerView) ViewBindings.findChildViewById(rootView2, id);
        if (sliderItems2 != null) {
            id = R.id.sliderTitle;
            AppCompatTextView sliderTitle2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, id);
            if (sliderTitle2 != null) {
                // Both children are required; bind never returns a binding with a null field.
                return new SliderBinding((LinearLayoutCompat) rootView2, sliderItems2, sliderTitle2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
