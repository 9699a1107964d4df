/*
 * Maps a numbered replay action to a short English phrase.
 */
package app.capture;

import kotlin.NoWhenBranchMatchedException;

public final class ReplayActionText {

    // Actions are numbered from 1; 0 stands for a missing action.
    public static String describe(int action) {
        if (action == 0) {
            throw new NullPointerException();
        }
        // Shifting by one lines actions up with cases: 1 start, 2 stop, 3 do nothing. For example,
        // action 2 gives case 1, "stop the session replay".
        switch (action - 1) {
            case 0:
                return "start the session replay";
            case 1:
                return "stop the session replay";
            case 2:
                return "do nothing";
            // Reached for any action below 0 or above 3.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
