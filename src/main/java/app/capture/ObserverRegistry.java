/*
 * Contract for registering a PendingTask and later unregistering it.
 */
package app.capture;

public interface ObserverRegistry {
   void register(PendingTask task);

   void unregister(PendingTask task);
}
