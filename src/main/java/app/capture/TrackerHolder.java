/*
 * Pairs a freshly created Cache with the ContextHolder passed in as its owner.
 */
package app.capture;

import http.Cache;

public final class TrackerHolder {
    public final Cache cache = new Cache();
    public final ContextHolder owner;

    public TrackerHolder(ContextHolder contextHolder) {
        owner = contextHolder;
    }
}
