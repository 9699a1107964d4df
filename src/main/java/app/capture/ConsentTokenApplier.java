/*
 * Builds a key for a view from its container's selector, produced by the shared SelectorBuilder,
 * followed by the view's own described path, joined with '>'; key() returns that string unchanged.
 */
package app.capture;

import android.view.View;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import viewtree.ViewNode;

public final class ConsentTokenApplier implements Keyed {
   @Deprecated
   public static final SelectorBuilder pathDescriptor = new SelectorBuilder(new ViewFilter());
   public final String path;

   public ConsentTokenApplier(View containerView, ViewNode view) {
      Intrinsics.checkNotNullParameter(containerView, "containerView");
      Intrinsics.checkNotNullParameter(view, "view");
      String containerPath = pathDescriptor.buildSelector(containerView);
      Intrinsics.checkNotNullExpressionValue(containerPath, "containerPathDescriptor.…lyticsPath(containerView)");
      this.path = joinPath(new String[]{containerPath, ViewPaths.describePath(view)});
   }

   /**
    * Joins with '>' and no prefix or suffix; limit -1 disables truncation, so joinPath("main",
    * "button") yields "main>button".
    */
   public static String joinPath(String... parts) {
      return ArraysKt.joinToString(parts, (CharSequence)">", (CharSequence)"", (CharSequence)"", -1, (CharSequence)"...", (Function1)null);
   }

   @Override
   public final String key() {
      return this.path;
   }
}
