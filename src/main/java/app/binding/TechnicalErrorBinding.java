/*
 * Binds the fragment_technical_error layout: a ConstraintLayout root with an animation view,
 * primary and secondary buttons, and an error text view. inflate creates the layout and hands its
 * root to bind, which resolves the four children in a fixed order. A binding is returned only when
 * all four exist, so every public field is non-null after a successful call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.telrobex.zouzous.R;

public final class TechnicalErrorBinding implements ViewBinding {
    public final LottieAnimationView animationView;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    private final ConstraintLayout rootView;
    public final AppCompatTextView techErrorTextView;

    private TechnicalErrorBinding(ConstraintLayout rootView, LottieAnimationView animationView2, AppCompatButton primaryButton2, AppCompatButton secondaryButton2, AppCompatTextView techErrorTextView2) {
        this.rootView = rootView;
        this.animationView = animationView2;
        this.primaryButton = primaryButton2;
        this.secondaryButton = secondaryButton2;
        this.techErrorTextView = techErrorTextView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static TechnicalErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only to create layout params; addView is called by hand, and only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_technical_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TechnicalErrorBinding bind(View rootView) {
        // id is overwritten before each of the four lookups, so it always names the current one.
        // For example, with the animation and primary button present but secondaryButton absent,
        // the exception names secondaryButton and techErrorTextView is never searched.
        int id = R.id.animationView;
        LottieAnimationView animationView2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
        if (animationView2 != null) {
            id = R.id.primaryButton;
            AppCompatButton primaryButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
            if (primaryButton2 != null) {
                id = R.id.secondaryButton;
                AppCompatButton secondaryButton2 = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
                if (secondaryButton2 != null) {
                    id = R.id.techErrorTextView;
                    AppCompatTextView techErrorTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (techErrorTextView2 != null) {
                        // The root is cast last, after all lookups succeed.
                        return new TechnicalErrorBinding((ConstraintLayout) rootView, animationView2, primaryButton2, secondaryButton2, techErrorTextView2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
