/*
 * Provides two shared predicates that match content to skip. One matches activities whose exact
 * class is in excludedActivities. The other matches views whose exact type is excluded, or that
 * are the system navigation-bar background. Both sets start empty and are mutable, so what matches
 * depends on what has been added at runtime. Because USE_ID_CHECK is fixed to true, the navigation
 * bar is found by its resource id. The lookup by resource entry name against navigationBarNames
 * runs only if that flag is false.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.core.util.Predicate;

import java.util.HashSet;

public final class ViewFilters {

    public static final Boolean USE_ID_CHECK;

    public static final HashSet<Class<? extends Activity>> excludedActivities;

    public static final HashSet<Class<? extends View>> excludedViewTypes;
    public static final Predicate navBarFilter;
    public static final Predicate activityFilter;

    public static final HashSet<String> navigationBarNames;

    static {
        excludedViewTypes = new HashSet<>();
        excludedActivities = new HashSet<>();
        HashSet<String> hashSet = new HashSet<>();
        navigationBarNames = hashSet;
        activityFilter = new Predicate() {
            @Override
            public final boolean test(Object obj) {
                Activity activity = (Activity) obj;
                // Matching uses getClass, so a subclass of an excluded activity is not excluded.
                return ViewFilters.excludedActivities.contains(activity.getClass());
            }
        };
        USE_ID_CHECK = Boolean.TRUE;
        hashSet.add("navigationBarBackground");
        navBarFilter = new Predicate() {
            @Override
            @SuppressLint({"InlinedApi"})
            public final boolean test(Object obj) {
                View view = (View) obj;
                int id = view.getId();
                // Views of an excluded type always match
                if (!ViewFilters.excludedViewTypes.contains(view.getClass())) {
                    if (!ViewFilters.USE_ID_CHECK.booleanValue()) {
                        return ViewFilters.navigationBarNames.contains(ViewIds.resolveEntryName(view, "unknown"));
                    }
                    if (id != android.R.id.navigationBarBackground) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    public static final Predicate getActivityFilter() {
        return activityFilter;
    }

    public static final Predicate getNavBarFilter() {
        return navBarFilter;
    }
}
