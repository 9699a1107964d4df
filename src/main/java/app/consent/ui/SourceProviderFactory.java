/*
 * Supplies an EventDispatcher by asking the EventsRepositoryProvider source for its events
 * repository on every get, keeping no copy; a null result makes the Dagger not-null check throw
 * NullPointerException.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class SourceProviderFactory implements Provider<EventDispatcher> {
   private final EventsRepositoryProvider source;

   public SourceProviderFactory(EventsRepositoryProvider source) {
      this.source = source;
   }

   public static SourceProviderFactory create(EventsRepositoryProvider source) {
      return new SourceProviderFactory(source);
   }

   public static EventDispatcher provide(EventsRepositoryProvider source) {
      return Preconditions.checkNotNullFromProvides(source.getEventsRepository());
   }

   @Override
   public EventDispatcher get() {
      return provide(this.source);
   }
}
