/*
 * Protobuf enum of network states with wire numbers 0 to 3. b() returns the number and throws
 * IllegalArgumentException for UNRECOGNIZED, so its stored -1 is never returned.
 */
package app.capture;

public enum NetworkStatus implements com.solraren.protobuf.y_2.a_2 {
    NETWORK_STATUS_UNSPECIFIED(0),
    NETWORK_STATUS_OFFLINE(1),
    NETWORK_STATUS_WIFI(2),
    NETWORK_STATUS_CELLULAR(3),
    UNRECOGNIZED(-1),
    ;

    public final int number;

    NetworkStatus(int number) {
        this.number = number;
    }

    @Override
    public final int b() {
        if (this != UNRECOGNIZED) {
            return this.number;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }
}
