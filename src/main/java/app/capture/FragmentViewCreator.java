/*
 * A one-argument callback that takes a ViewGroup and returns the path that PathGenerator builds
 * from its base URI, the activity, the fragment and that view group. The activity, fragment and
 * generator are fixed at construction, so each call uses the same three with a new view group.
 */
package app.capture;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentViewCreator implements Function1 {
    public final Activity activity;
    public final Fragment fragment;
    public final PathGenerator creator;

    public FragmentViewCreator(Activity activity, Fragment fragment, PathGenerator pathGenerator) {
        this.activity = activity;
        this.fragment = fragment;
        this.creator = pathGenerator;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-ViewGroup argument throws ClassCastException here, before the generator is used.
        ViewGroup viewGroup = (ViewGroup) obj;
        PathGenerator pathGenerator = this.creator;
        Activity activity = this.activity;
        Fragment fragment = this.fragment;
        // getClass() throws NullPointerException for a null generator before the checks on
        // activity and fragment run.
        pathGenerator.getClass();
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        return pathGenerator.buildFragmentPath(pathGenerator.baseUri(), activity, fragment, viewGroup);
    }
}
