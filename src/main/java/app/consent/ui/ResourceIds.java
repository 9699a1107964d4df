/*
 * Holds one layout resource id as a compile-time int constant.
 */
package app.consent.ui;

public final class ResourceIds {
   public static final int layoutResId = 2131427341;
}
