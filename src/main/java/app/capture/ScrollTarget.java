/*
 * Describes which view a scroll capture works on: an abstract base that exposes the target view,
 * and three final variants for vertical, horizontal or two-way scrolling. Each variant wraps one
 * container view, checked non-null at construction. Variants are equal only to the same variant
 * wrapping an equal view, so a vertical and a horizontal target over one container are not equal.
 * Every constructor passes 0 up to SnapshotConfig.
 */
package app.capture;

import android.view.View;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScrollTarget extends SnapshotConfig {

  /**
   * Both ScrollTarget constructors end here, passing 0 to SnapshotConfig.
   */
  public ScrollTarget() {
    super(0);
  }

  // The argument is ignored.
  public ScrollTarget(int i) {
    this();
  }

  /**
   * Returns the container the variant was built with, which the subclass constructors make
   * non-null.
   */
  public abstract View getView();

  public static final class LongVertical extends ScrollTarget {

    public final View scrollContainer;

    @Override
    public View getView() {
      return this.scrollContainer;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof LongVertical)) {
        return false;
      }
      LongVertical other = (LongVertical) obj;
      // Intrinsics.areEqual is a null-safe equals; with a non-null field this defers to the view's
      // own equals.
      if (!Intrinsics.areEqual(this.scrollContainer, other.scrollContainer)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Uses only the view's hash, matching equals, which compares only the view.
      return this.scrollContainer.hashCode();
    }

    @Override
    public String toString() {
      return "LongVertical(scrollContainer=" + this.scrollContainer + ")";
    }

    public LongVertical(View scrollContainer) {
      super(0);
      // Rejects a null container at once, so getView, hashCode and toString can use the field
      // without checks.
      Intrinsics.checkNotNullParameter(scrollContainer, "scrollContainer");
      this.scrollContainer = scrollContainer;
    }
    
  }

  public static final class LongHorizontal extends ScrollTarget {

    public final View scrollContainer;

    @Override
    public View getView() {
      return this.scrollContainer;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof LongHorizontal)) {
        return false;
      }
      LongHorizontal other = (LongHorizontal) obj;
      if (!Intrinsics.areEqual(this.scrollContainer, other.scrollContainer)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.scrollContainer.hashCode();
    }

    @Override
    public String toString() {
      return "LongHorizontal(scrollContainer=" + this.scrollContainer + ")";
    }

    public LongHorizontal(View scrollContainer) {
      super(0);
      // Same null check as LongVertical.
      Intrinsics.checkNotNullParameter(scrollContainer, "scrollContainer");
      this.scrollContainer = scrollContainer;
    }
    
  }

  public static final class LongVerticalHorizontal extends ScrollTarget {

    public final View scrollContainer;

    @Override
    public View getView() {
      return this.scrollContainer;
    }

    @Override
    public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof LongVerticalHorizontal)) {
        return false;
      }
      LongVerticalHorizontal other = (LongVerticalHorizontal) obj;
      if (!Intrinsics.areEqual(this.scrollContainer, other.scrollContainer)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.scrollContainer.hashCode();
    }

    @Override
    public String toString() {
      return "LongVerticalHorizontal(scrollContainer=" + this.scrollContainer + ")";
    }

    public LongVerticalHorizontal(View scrollContainer) {
      super(0);
      // Same null check as LongVertical.
      Intrinsics.checkNotNullParameter(scrollContainer, "scrollContainer");
      this.scrollContainer = scrollContainer;
    }
    
  }
}
