/*
 * Tells whether a JSON event carries action code 24 under key "ea", answering false when the key
 * is absent or cannot be read.
 */
package app.capture;

import org.json.JSONException;
import org.json.JSONObject;


public final class EventFilter {
   public final Logger logger = new Logger("EventSendingManager");

   public final boolean isSendEventAction(JSONObject event) {
      boolean isSendAction = false;

      try {
         // has() covers a missing key, while a value that is not an integer makes getInt throw
         // JSONException, which is logged below and leaves the result false.
         if (event.has("ea") && event.getInt("ea") == 24) {
            isSendAction = true;
         }
      } catch (JSONException exception) {
         this.logger.error((Throwable)exception, "Error getting the event action : $e for the event = $this");
      }

      return isSendAction;
   }
}
