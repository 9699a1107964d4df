/*
 * Builds URI strings that identify the current screen. baseUri supplies the app-and scheme with
 * the package name as authority. appendActivityAndViewPaths or buildFragmentPath then add segments
 * from the activity and fragment class names and from the largest view's id. The title query
 * parameter comes from appendActivityTitle or from the caller, and each public builder returns the
 * finished string.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;


public final class PathGenerator {
    public final Application application;
    public final Logger logger = new Logger("PathGenerator");
    /**
     * Finds the largest view under a root; its id names the last path segment.
     */
    public final OverlayRenderer viewUtil;

    public PathGenerator(Application application, OverlayRenderer viewUtil) {
        Intrinsics.checkNotNullParameter(application, "application");
        
        
        this.application = application;
        this.viewUtil = viewUtil;
    }

    public final String buildPath(Activity activity, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        
        
        Uri.Builder ub = appendActivityAndViewPaths(baseUri(), viewGroup, activity);
        appendActivityTitle(ub, activity);
        String completePath = ub.toString();
        Intrinsics.checkNotNullExpressionValue(completePath, "ub.toString()");
        this.logger.log("Complete Path: " + completePath);
        return completePath;
    }

    /**
     * The caller's title replaces appendActivityTitle. A non-empty value becomes the title
     * parameter, an empty one adds nothing, and null is rejected at entry.
     */
    public final String buildPathWithTitle(Activity activity, ViewGroup viewGroup, String title) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(title, "pageTitle");
        
        Uri.Builder ub = appendActivityAndViewPaths(baseUri(), viewGroup, activity);
        if (title != null) {
            if (!(title.length() == 0)) {
                ub.appendQueryParameter("title", title);
            }
        }
        String returnedPath = ub.toString();
        Intrinsics.checkNotNullExpressionValue(returnedPath, "ub.toString()");
        this.logger.log("Complete Path: " + returnedPath);
        return returnedPath;
    }

    public final Uri.Builder appendActivityAndViewPaths(Uri baseUri, ViewGroup viewGroup, Activity activity) {
        Uri.Builder ub = baseUri.buildUpon();
        String simpleName = activity.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "activity.javaClass.simpleName");
        // Every case-sensitive occurrence of Activity is removed, so SettingsActivity becomes
        // Settings and ActivityMainActivity becomes Main.
        String activityName = kotlin.text.StringsKt.replace(simpleName, "Activity", "", false);
        ub.appendPath(activityName);
        // Without a root view only the activity segment is added. Otherwise a second segment holds
        // what ViewIds.resolveEntryName gives for the largest view, with id_ plus its class name,
        // such as id_FrameLayout, passed as the second argument.
        if (viewGroup != null) {
            View biggestView = this.viewUtil.getBiggestViewInHierarchy(viewGroup);
            Intrinsics.checkNotNullExpressionValue(biggestView, "viewUtil.getBiggestViewInHierarchy(rootView)");
            ub.appendPath(ViewIds.resolveEntryName(biggestView, "id_" + biggestView.getClass().getSimpleName()));
        }
        Intrinsics.checkNotNullExpressionValue(ub, "ub");
        return ub;
    }

    public final Uri baseUri() {
        String appId = this.application.getPackageName();
        StringBuilder sb = new StringBuilder();
        sb.append("app-and://");
        sb.append(appId);
        Uri parse = Uri.parse(sb.toString());
        Intrinsics.checkNotNullExpressionValue(parse, "parse(PROTOCOL + appId)");
        return parse;
    }

    /**
     * Unlike the other builders, this one starts from the caller's prefix, does not log, and joins
     * the fragment name to the view id with an underscore. MainActivity, CartFragment and a view
     * resolved as list give prefix/Main/Cart_list.
     */
    public final String buildFragmentPath(Uri prefixUri, Activity activity, Fragment fragment, ViewGroup viewGroup) {
        String activityName = activity.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(activityName, "activity.javaClass.simpleName");
        String activityName2 = kotlin.text.StringsKt.replace(activityName, "Activity", "", false);
        String fragmentName = fragment.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(fragmentName, "fragment.javaClass.simpleName");
        String screenName = kotlin.text.StringsKt.replace(fragmentName, "Fragment", "", false);
        Uri.Builder ub2 = prefixUri.buildUpon();
        if (viewGroup != null) {
            View biggestView = this.viewUtil.getBiggestViewInHierarchy(viewGroup);
            Intrinsics.checkNotNullExpressionValue(biggestView, "viewUtil.getBiggestViewInHierarchy(rootView)");
            ub2.appendPath(activityName2).appendPath(screenName + "_" + ViewIds.resolveEntryName(biggestView, "id_" + biggestView.getClass().getSimpleName()));
        } else {
            ub2.appendPath(activityName2).appendPath(screenName);
        }
        Uri.Builder ub3 = ub2;
        Intrinsics.checkNotNullExpressionValue(ub3, "ub");
        appendActivityTitle(ub3, activity);
        String returnedPath = ub3.toString();
        Intrinsics.checkNotNullExpressionValue(returnedPath, "ub.toString()");
        return returnedPath;
    }

    /**
     * Title precedence is a ScreenNamed activity's screen name, then the action bar title, then
     * the activity's own title. Nothing is appended when the result is null or empty.
     */
    public static void appendActivityTitle(Uri.Builder builder, Activity activity) {
        CharSequence title = null;
        Intrinsics.checkNotNullParameter(activity, "activity");
        
        ScreenNamed screenNamed = activity instanceof ScreenNamed ? (ScreenNamed) activity : null;
        String screenName = screenNamed != null ? screenNamed.getScreenName() : null;
        // A non-null but empty screen name leaves the title null and skips both the action bar and
        // the activity-title fallbacks, so no title parameter is added.
        if (screenName != null) {
            if (!(screenName.length() == 0)) {
                title = screenName;
            }
        } else {
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    title = actionBar.getTitle();
                }
            } else {
                android.app.ActionBar actionBar2 = activity.getActionBar();
                if (actionBar2 != null) {
                    title = actionBar2.getTitle();
                }
            }
            // Fall back to the window title when no action bar title is set
            if (title == null || title.length() == 0) {
                title = activity.getTitle();
            }
        }
        // The CharSequence is turned into a String before the emptiness check, so a styled title
        // is added as plain text.
        if (title != null) {
            String pageName2 = title.toString();
            if (pageName2 != null) {
                if (!(pageName2.length() == 0)) {
                    builder.appendQueryParameter("title", pageName2);
                }
            }
        }
    }
}
