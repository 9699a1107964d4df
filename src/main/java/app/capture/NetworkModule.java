/*
 * Builds the batch upload URL from the base URL setting, or gives none.
 */
package app.capture;

/**
 * Where batches are collected: the route "capture/batches" under the base-URL setting
 * (`kids.api.baseUrl`, the content stand-in server on localhost). Unset, batches stay on disk.
 */
public final class NetworkModule {
    /** The collect URL, or null when no base URL is set. */
    public String collectUrl() {
        // A null or empty result here means no URL, and EventSender.upload then returns without
        // posting.
        String baseUrl = api.impl.ApiClientFactory.baseUrlSetting(null);
        if (baseUrl == null || baseUrl.isEmpty()) {
            return null;
        }
        return api.impl.ApiClientFactory.baseUrlSetting("/capture/batches");
    }
}
