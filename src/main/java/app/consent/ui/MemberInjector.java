/*
 * Sets a host's model field directly to the given ServiceHandle.
 */
package app.consent.ui;

public final class MemberInjector {
   public static void injectModel(TargetHost host, ServiceHandle model) {
      host.model = model;
   }
}
