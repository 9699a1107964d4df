// Stand-in for Piano Analytics' Model: not served by the registry.
package io.piano.analytics;

public class Model {
    private final String visitorId;

    Model(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorId() {
        return visitorId;
    }
}
