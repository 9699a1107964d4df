/*
 * Uses reflection to check that a FragmentManager's runtime class has a public
 * registerFragmentLifecycleCallbacks method taking callbacks and a boolean. If it does not,
 * NoSuchMethodException reaches the caller.
 */
package app.capture;

import androidx.fragment.app.FragmentManager;


public final class FragmentCallbackRule {
    public final Logger logger = new Logger("FragmentLifecycleCallbackRule");

    public static void lookupRegisterMethod(FragmentManager fragmentManager) throws NoSuchMethodException {
        Class<?> cls = fragmentManager.getClass();
        Class<?>[] parameterTypes = {FragmentManager.FragmentLifecycleCallbacks.class, Boolean.TYPE};
        cls.getMethod("registerFragmentLifecycleCallbacks", parameterTypes);
    }
}
