/*
 * Wraps an Android Window.Callback so touch events can be observed before the window handles them,
 * while every other callback passes straight through to the wrapped instance. When enabled,
 * dispatchTouchEvent hands the event first to TouchEvents.handle, then to each DisclosureItem
 * still reachable through the shared trackedViews list, and only then forwards it, so these
 * observers never change whether the event counts as consumed. A null callback is replaced by
 * EmptyWindowCallback, which answers false or null and ignores notifications, letting the wrapper
 * forward without null checks. The tracker, the map and the list are static, so every wrapper
 * instance sees the same registrations.
 */
package app.capture;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;


public final class WindowCallbackWrapper implements Window.Callback {

    /**
     * One Tracker shared by every wrapper; each instance's tracker field points at it.
     */
    public static final Tracker trackerInstance = new Tracker();

    /**
     * Shared fallback used whenever the constructor receives a null callback; it holds no state,
     * so one instance serves all wrappers.
     */
    public static final EmptyWindowCallback emptyCallback = new EmptyWindowCallback();

    /**
     * Set true in the constructor; when false, dispatchTouchEvent skips its observers and only
     * forwards the event.
     */
    public boolean enabled;
    public final Tracker tracker;
    /**
     * Never null after construction, because a null callback is swapped for emptyCallback first.
     */
    public final Window.Callback wrappedCallback;

    /**
     * Static map with weakly held keys, shared by all wrapper instances; an entry drops once its
     * key is otherwise unreachable.
     */
    public static final WeakHashMap viewTrackers = new WeakHashMap<>();
    /**
     * Weak references let tracked items be garbage-collected while still listed;
     * dispatchTouchEvent skips cleared references rather than removing them.
     */
    public static List<WeakReference<DisclosureItem>> trackedViews = new ArrayList<>();

    /**
     * Tracking is enabled from the start, and a missing callback falls back to the shared empty
     * one, so the window still gets defined default answers.
     */
    public WindowCallbackWrapper(Window.Callback callback) {
        super();
        this.enabled = true;
        // Every wrapper shares trackerInstance rather than creating its own Tracker.
        this.tracker = trackerInstance;
        if(callback == null) {
            callback = emptyCallback;
        }

        this.wrappedCallback = callback;
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        // Pure pass-through; the wrapper adds nothing for generic motion events.
        return this.wrappedCallback.dispatchGenericMotionEvent(motionEvent);
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Key events bypass the observers entirely, because only touch dispatch is intercepted.
        return this.wrappedCallback.dispatchKeyEvent(keyEvent);
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
        return this.wrappedCallback.dispatchKeyShortcutEvent(keyEvent);
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        return this.wrappedCallback.dispatchPopulateAccessibilityEvent(accessibilityEvent);
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The flag guards only the observers; the event is forwarded below whether or not it is
        // set.
        if(this.enabled) {
            // Global touch handling runs before the per-item loop, so it sees each event first.
            TouchEvents.handle(motionEvent);

            for (WeakReference<DisclosureItem> reference : trackedViews) {
                // get() returns null once the item has been collected; such entries are skipped,
                // not pruned.
                DisclosureItem item = reference.get();
                if(item != null) {
                    item.handleTouchEvent(motionEvent);
                }
            }
        }

        // Forwarding last means the result comes only from the wrapped callback, for example true
        // if a wrapped view consumed the tap, or false with the empty fallback.
        return this.wrappedCallback.dispatchTouchEvent(motionEvent);
    }

    @Override  // android.view.Window$Callback
    public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
        return this.wrappedCallback.dispatchTrackballEvent(motionEvent);
    }

    @Override  // android.view.Window$Callback
    public void onActionModeFinished(ActionMode actionMode) {
        this.wrappedCallback.onActionModeFinished(actionMode);
    }

    @Override  // android.view.Window$Callback
    public void onActionModeStarted(ActionMode actionMode) {
        this.wrappedCallback.onActionModeStarted(actionMode);
    }

    @Override  // android.view.Window$Callback
    public void onAttachedToWindow() {
        this.wrappedCallback.onAttachedToWindow();
    }

    @Override  // android.view.Window$Callback
    public void onContentChanged() {
        this.wrappedCallback.onContentChanged();
    }

    @Override  // android.view.Window$Callback
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return this.wrappedCallback.onCreatePanelMenu(featureId, menu);
    }

    @Override  // android.view.Window$Callback
    public View onCreatePanelView(int featureId) {
        // Returns whatever view the wrapped callback supplies, which is null when the empty
        // fallback is in use.
        return this.wrappedCallback.onCreatePanelView(featureId);
    }

    @Override  // android.view.Window$Callback
    public void onDetachedFromWindow() {
        this.wrappedCallback.onDetachedFromWindow();
    }

    @Override  // android.view.Window$Callback
    public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
        return this.wrappedCallback.onMenuItemSelected(featureId, menuItem);
    }

    @Override  // android.view.Window$Callback
    public boolean onMenuOpened(int featureId, Menu menu) {
        return this.wrappedCallback.onMenuOpened(featureId, menu);
    }

    @Override  // android.view.Window$Callback
    public void onPanelClosed(int featureId, Menu menu) {
        this.wrappedCallback.onPanelClosed(featureId, menu);
    }

    @Override  // android.view.Window$Callback
    public void onPointerCaptureChanged(boolean hasCapture) {
        this.wrappedCallback.onPointerCaptureChanged(hasCapture);
    }

    @Override  // android.view.Window$Callback
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return this.wrappedCallback.onPreparePanel(featureId, view, menu);
    }

    @Override  // android.view.Window$Callback
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> list, Menu menu, int deviceId) {
        this.wrappedCallback.onProvideKeyboardShortcuts(list, menu, deviceId);
    }

    @Override  // android.view.Window$Callback
    public boolean onSearchRequested() {
        return this.wrappedCallback.onSearchRequested();
    }

    @Override  // android.view.Window$Callback
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // Each search overload is forwarded separately, so the wrapped callback receives the same
        // overload the window called.
        return this.wrappedCallback.onSearchRequested(searchEvent);
    }

    @Override  // android.view.Window$Callback
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        this.wrappedCallback.onWindowAttributesChanged(layoutParams);
    }

    @Override  // android.view.Window$Callback
    public void onWindowFocusChanged(boolean hasFocus) {
        this.wrappedCallback.onWindowFocusChanged(hasFocus);
    }

    @Override  // android.view.Window$Callback
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The ActionMode comes from the wrapped callback; with the empty fallback it is null.
        return this.wrappedCallback.onWindowStartingActionMode(callback);
    }

    @Override  // android.view.Window$Callback
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return this.wrappedCallback.onWindowStartingActionMode(callback, type);
    }


    // Inner Classes
    public static final class EmptyWindowCallback implements Window.Callback {
        /**
         * Fallback whose dispatch and menu methods return false, whose view and action-mode
         * factories return null, and whose notification methods do nothing, so nothing is ever
         * reported as handled.
         */
        public EmptyWindowCallback() {
            super();
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            // False reports the touch as not consumed, so a wrapper built with no callback always
            // returns false from dispatchTouchEvent.
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public void onActionModeFinished(ActionMode actionMode) {
        }

        @Override  // android.view.Window$Callback
        public void onActionModeStarted(ActionMode actionMode) {
        }

        @Override  // android.view.Window$Callback
        public void onAttachedToWindow() {
        }

        @Override  // android.view.Window$Callback
        public void onContentChanged() {
        }

        @Override  // android.view.Window$Callback
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            // False here means no panel menu is shown.
            return false;
        }

        @Override  // android.view.Window$Callback
        public View onCreatePanelView(int featureId) {
            return null;
        }

        @Override  // android.view.Window$Callback
        public void onDetachedFromWindow() {
        }

        @Override  // android.view.Window$Callback
        public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean onMenuOpened(int featureId, Menu menu) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public void onPanelClosed(int featureId, Menu menu) {
        }

        @Override  // android.view.Window$Callback
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            // False keeps the panel from being displayed.
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean onSearchRequested() {
            return false;
        }

        @Override  // android.view.Window$Callback
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return false;
        }

        @Override  // android.view.Window$Callback
        public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        }

        @Override  // android.view.Window$Callback
        public void onWindowFocusChanged(boolean hasFocus) {
        }

        @Override  // android.view.Window$Callback
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            // A null ActionMode lets the window fall back to its standard action mode.
            return null;
        }

        @Override  // android.view.Window$Callback
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return null;
        }
    }

    /**
     * Has no members; its single shared instance is trackerInstance.
     */
    public static final class Tracker {
    }

    public static final class Placeholder {
        /**
         * Creates an instance that carries no state.
         */
        public Placeholder() {
            super();
        }
    }
}
