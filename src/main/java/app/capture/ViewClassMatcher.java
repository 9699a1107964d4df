/*
 * Tree-walk visitor that stores a ViewPathInfo in the owner's bridgeHandler for each view whose
 * class name contains the filter; later matches overwrite earlier ones.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

public final class ViewClassMatcher implements ViewTreeWalker.ViewVisitor {

  public final BridgeEventProcessor owner;
  public final String classNameFilter;

  public ViewClassMatcher(BridgeEventProcessor owner, String classNameFilter) {
    this.owner = owner;
    this.classNameFilter = classNameFilter;
  }

  @Override
  public void onLeafView(View view) {
    if (view.getClass().getName().contains(classNameFilter)) {
      owner.bridgeHandler = new ViewPathInfo(view);
    }
  }

  @Override
  public void onGroupView(ViewGroup group) {
    // Groups are tested exactly like leaves.
    onLeafView(group);
  }
}
