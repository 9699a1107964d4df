/*
 * Holds typed references to the main activity's views: an audio player area, two fragment
 * containers, a bottom navigation bar, a loading animation, a coordinator and a nested toolbar
 * binding. inflate creates activity_main and hands its root to bind, which looks up seven children
 * in a fixed order and stops at the first one missing. The toolbar view is turned into a
 * ToolbarBinding rather than stored as a plain view. The ConstraintLayout root is stored twice, as
 * rootView and containerLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fr.telrobex.zouzous.R;

public final class MainActivityBinding implements ViewBinding {
    public final LinearLayout audioPlayerContainer;
    public final FragmentContainerView audioPlayerFragment;
    public final ConstraintLayout containerLayout;
    public final CoordinatorLayout coordinator;
    public final FragmentContainerView fragmentContainer;
    public final BottomNavigationView kidsBottomBar;
    public final LottieAnimationView loaderAnimationView;
    /**
     * This is a binding rather than a view; it is produced by ToolbarBinding.bind on the view
     * found by the mainActivityToolbar id.
     */
    public final ToolbarBinding mainActivityToolbar;
    private final ConstraintLayout rootView;

    private MainActivityBinding(ConstraintLayout rootView2, LinearLayout audioPlayerContainer2, FragmentContainerView audioPlayerFragment2, CoordinatorLayout coordinator2, FragmentContainerView fragmentContainer2, BottomNavigationView kidsBottomBar2, LottieAnimationView loaderAnimationView2, ToolbarBinding mainActivityToolbar2, ConstraintLayout containerLayout2) {
        this.rootView = rootView2;
        this.audioPlayerContainer = audioPlayerContainer2;
        this.audioPlayerFragment = audioPlayerFragment2;
        this.coordinator = coordinator2;
        this.fragmentContainer = fragmentContainer2;
        this.kidsBottomBar = kidsBottomBar2;
        this.loaderAnimationView = loaderAnimationView2;
        this.mainActivityToolbar = mainActivityToolbar2;
        this.containerLayout = containerLayout2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a parent and is not attached
     * anywhere.
     */
    public static MainActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainActivityBinding bind(View rootView2) {
        // id is updated before each lookup, so the exception names whichever view failed first.
        // For example, if the first four views are found but kidsBottomBar is not, the message
        // names kidsBottomBar and the later views are never searched.
        int id = R.id.audioPlayerContainer;
        LinearLayout audioPlayerContainer2 = (LinearLayout) ViewBindings.findChildViewById(rootView2, id);
        if (audioPlayerContainer2 != null) {
            id = R.id.audioPlayerFragment;
            FragmentContainerView audioPlayerFragment2 = (FragmentContainerView) ViewBindings.findChildViewById(rootView2, id);
            if (audioPlayerFragment2 != null) {
                // The coordinator id is taken from a different R class than the other ids here.
                id = fr.telrobex.player.R.id.coordinator;
                CoordinatorLayout coordinator2 = (CoordinatorLayout) ViewBindings.findChildViewById(rootView2, id);
                if (coordinator2 != null) {
                    id = R.id.fragmentContainer;
                    FragmentContainerView fragmentContainer2 = (FragmentContainerView) ViewBindings.findChildViewById(rootView2, id);
                    if (fragmentContainer2 != null) {
                        id = R.id.kidsBottomBar;
                        BottomNavigationView kidsBottomBar2 = (BottomNavigationView) ViewBindings.findChildViewById(rootView2, id);
                        if (kidsBottomBar2 != null) {
                            id = R.id.loaderAnimationView;
                            LottieAnimationView loaderAnimationView2 = (LottieAnimationView) ViewBindings.findChildViewById(rootView2, id);
                            if (loaderAnimationView2 != null) {
                                id = R.id.mainActivityToolbar;
                                View mainActivityToolbar2 = ViewBindings.findChildViewById(rootView2, id);
                                if (mainActivityToolbar2 != null) {
                                    // The found view is passed on to ToolbarBinding.bind, and the
                                    // result is what gets stored in mainActivityToolbar.
                                    ToolbarBinding toolbarBinding = ToolbarBinding.bind(mainActivityToolbar2);
                                    // The same rootView2 is cast twice, filling both rootView and
                                    // containerLayout with one object.
                                    return new MainActivityBinding((ConstraintLayout) rootView2, audioPlayerContainer2, audioPlayerFragment2, coordinator2, fragmentContainer2, kidsBottomBar2, loaderAnimationView2, toolbarBinding, (ConstraintLayout) rootView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
