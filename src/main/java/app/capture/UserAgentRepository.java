/*
 * Binds an activity and a screen name, so a later call with only the container can build the
 * titled path. As a Function1 it can be passed wherever a (ViewGroup) -> String lambda is
 * expected.
 */
package app.capture;

import android.app.Activity;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

/** Names a screen the app named: the activity's path with the app's name as its title. */
public final class UserAgentRepository implements Function1<ViewGroup, String> {
    public final Activity activity;
    public final String screenName;
    public final PathGenerator pathGenerator;

    public UserAgentRepository(Activity activity, String screenName, PathGenerator pathGenerator) {
        this.activity = activity;
        this.screenName = screenName;
        this.pathGenerator = pathGenerator;
    }

    @Override
    public String invoke(ViewGroup container) {
        return pathGenerator.buildPathWithTitle(activity, container, screenName);
    }
}
