/*
 * Caches WebViewAsset objects in a map keyed by string and finds them by their serializationId
 * field, not by map key.
 */
package app.capture;

import com.solraren.android.internal.features.webviewbridge.assets.WebViewAsset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class PurposeDetailViewModel {
    public final HashMap<String, WebViewAsset> cache = new HashMap<>();

    /**
     * Scans every cached value, so lookup time grows with the cache size. It returns a new list of
     * all matches, empty when none match. Several assets may share an id, and the order follows
     * HashMap iteration, which is unspecified.
     */
    public final ArrayList findBySerializationId(String str) {
        Intrinsics.checkNotNullParameter(str, "serializationId");
        Iterable iterableValues = this.cache.values();
        Intrinsics.checkNotNullExpressionValue(iterableValues, "cache.values");
        ArrayList arrayList = new ArrayList();
        Iterator it = iterableValues.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (Intrinsics.areEqual(((WebViewAsset) next).serializationId, str)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }
}
