/*
 * Holds one method taking a list of web view assets, an initial script and a fallback flag.
 */
package app.capture;

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset;

import java.util.List;

public final class WebViewAssetLoader {
    public final void loadAssets(List<WebViewAsset> assets, String initialScript, boolean forceFallback) {
        throw null;
    }
}
