/*
 * On each global layout, wraps the weakly held window's callback in a WindowCallbackWrapper unless
 * one is already installed, first disabling every wrapper recorded in the shared viewTrackers map
 * so only the newest stays enabled.
 */
package app.capture;

import android.view.ViewTreeObserver;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.Iterator;


public final class WindowCallbackInstaller implements ViewTreeObserver.OnGlobalLayoutListener {
   public final WindowCallbackWrapper.Placeholder wrapperFactory;
   public final Logger logger = new Logger("DecorViewTreeObserver");
   /**
    * Starts empty, so onGlobalLayout does nothing until a window is assigned; the weak reference
    * lets a destroyed window be collected.
    */
   public WeakReference<Window> windowRef = new WeakReference<>(null);

   public WindowCallbackInstaller(WindowCallbackWrapper.Placeholder wrapperFactory) {
      this.wrapperFactory = wrapperFactory;
   }

   @Override
   public final void onGlobalLayout() {
      Window window = this.windowRef.get();
      if (window != null) {
         WindowCallbackWrapper.Placeholder factory = this.wrapperFactory;
         WindowCallbackWrapper.Tracker tracker = WindowCallbackWrapper.trackerInstance;
         factory.getClass();
         // Install a single wrapper per window and disable the previously installed ones.
         if (!(window.getCallback() instanceof WindowCallbackWrapper)) {
            Iterator iterator = WindowCallbackWrapper.viewTrackers.keySet().iterator();

            while(iterator.hasNext()) {
               ((WindowCallbackWrapper)iterator.next()).enabled = false;
            }

            // The wrapper is built around the window's current callback, then recorded and
            // installed, so the instanceof check fails on later layouts and no second wrapper is
            // added.
            WindowCallbackWrapper uiTracker = new WindowCallbackWrapper(window.getCallback());
            WindowCallbackWrapper.viewTrackers.put(uiTracker, true);
            window.setCallback(uiTracker);
         }
      }

   }
}
