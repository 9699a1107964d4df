/*
 * Pairs a text label with a wrapped Boolean value via Labeled.
 */
package app.capture;

public class BooleanAttribute extends Labeled<Boolean> {
   public BooleanAttribute(String label, Boolean value) {
      super(label, new Labeled.Value<>(value));
   }
}
