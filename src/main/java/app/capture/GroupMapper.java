/*
 * Wraps a path generator as a one-argument function. Each ViewGroup passed in becomes a path built
 * against the activity fixed at construction; an argument that is not a ViewGroup makes the cast
 * throw.
 */
package app.capture;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

public final class GroupMapper implements Function1 {
    public final Activity activity;
    public final PathGenerator pathGenerator;

    public GroupMapper(Activity activity, PathGenerator pathGenerator) {
        this.activity = activity;
        this.pathGenerator = pathGenerator;
    }

    @Override
    public final Object invoke(Object obj) {
        ViewGroup group = (ViewGroup) obj;
        return this.pathGenerator.buildPath(this.activity, group);
    }
}
