/*
 * Protobuf-style enum of recording quality levels with wire numbers zero to three; UNRECOGNIZED
 * holds -1, and getNumber throws IllegalArgumentException for it instead of returning that value.
 */
package app.capture;

import com.solraren.protobuf.Internal;

public enum RecordingQuality implements Internal.EnumLite {
   RECORDING_QUALITY_UNSPECIFIED(0),
   RECORDING_QUALITY_LOW(1),
   RECORDING_QUALITY_MEDIUM(2),
   RECORDING_QUALITY_HIGH(3),
   UNRECOGNIZED(-1);

   public final int number;

   private RecordingQuality(int value) {
      this.number = value;
   }

   @Override
   public final int getNumber() {
      if (this == UNRECOGNIZED) {
         throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
      } else {
         return this.number;
      }
   }
}
