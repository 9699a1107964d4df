/*
 * Exposes an observable stream seeded with the shared NoOpFeature and filtered by a predicate that
 * accepts every value.
 */
package app.capture;

public final class AcceptAllProvider implements FilteredStreamProvider {
   public static final NoOpFeature defaultSource = new NoOpFeature();
   public final ObservableValue<FeatureMarker> filteredStream;

   public AcceptAllProvider() {
      StateFactory.stateOf(defaultSource);
      AcceptAllPredicate predicate = new AcceptAllPredicate();
      this.filteredStream = new ObservableValue(defaultSource).addFilter(predicate);
   }

   public final ObservableValue getFilteredStream() {
      return this.filteredStream;
   }

   public static final class AcceptAllPredicate implements ValueListener {
      @Override
      public final boolean apply(Object value) {
         // The cast throws ClassCastException for a non-null value that is not a FeatureMarker,
         // while null passes through.
         FeatureMarker feature = (FeatureMarker)value;
         return true;
      }
   }
}
