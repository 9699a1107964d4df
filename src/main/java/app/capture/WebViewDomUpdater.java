/*
 * Polls the asset cache for a serialization id until it yields usable assets or the retry budget
 * runs out, then rewrites the DOM once. The retryCount field carries the attempt count across loop
 * passes and is reset at the end. The method is synchronized, so concurrent calls on one instance
 * cannot interleave on that counter.
 */
package app.capture;

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset;

import java.util.ArrayList;

import vz.StringsKt;

// Replaces asset URLs with local "cs://resources/…" ids in a DOM capture.
// Skips ".css" assets and retries briefly while the assets are not yet in the cache.
public final class WebViewDomUpdater {
    private static final int MAX_RETRIES = 10;
    /**
     * With 10 retries at 500 ms each, an id whose assets never arrive holds the caller for about
     * five seconds before the DOM comes back unchanged.
     */
    private static final long RETRY_DURATION_MS = 500L;

    public int retryCount;
    public final WebViewAssetCache webViewAssetCache;
    public final Logger logger;

    public WebViewDomUpdater(WebViewAssetCache webViewAssetCache) {
        this.webViewAssetCache = webViewAssetCache;
        logger = new Logger("WebViewDomUpdater");
    }

    public final synchronized String replaceAssets(String serializationId, String dom) throws InterruptedException {
        logger.log("Start dom replacement for " + serializationId + " serialization id.");

        while (retryCount < MAX_RETRIES) {
            ArrayList<WebViewAsset> assets = new ArrayList<>();
            for (Object item : webViewAssetCache.findBySerializationId(serializationId)) {
                WebViewAsset asset = (WebViewAsset) item;
                if (!StringsKt.x(asset.getUrl(), ".css", false, 2, null)) {
                    assets.add(asset);
                }
            }
            if (assets.isEmpty()) {
                Thread.sleep(RETRY_DURATION_MS);
                retryCount++;
                logger.log("Assets not in cache for " + serializationId + ", wait and retry");
            } else {
                logger.log("Assets in cache, replacement will start");

                String accumulatedDom = dom;
                for (WebViewAsset asset : assets) {
                    // String.replace swaps every literal occurrence of the asset's DOM URL, and
                    // each pass works on the previous pass's result.
                    accumulatedDom = accumulatedDom.replace(
                            asset.getDomUrl(),
                            "cs://resources/" + asset.getResourceId());
                }
                dom = accumulatedDom;
                break;
            }
        }

        // Resetting gives the next call the full retry budget.
        retryCount = 0;
        return dom;
    }
}
