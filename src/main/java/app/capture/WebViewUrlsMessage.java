/*
 * Holds a list of URLs and turns it into a protobuf EventMessage whose UrlBatch field contains
 * those URLs in list order. equals and hashCode depend only on the list, so two messages with
 * equal lists compare equal whatever the AbstractTimedBase state.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class WebViewUrlsMessage extends AbstractTimedBase {
    public final List<String> urls;

    public WebViewUrlsMessage(List<String> list) {
        super(0);
        Intrinsics.checkNotNullParameter(list, "urls");
        // The list is kept by reference, so later changes to it show up in the next buildMessage.
        this.urls = list;
    }

    @Override
    public final EventMessage buildMessage() {
        GeneratedMessageLite build;
        EventMessage.Builder builder = EventMessage.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder, "builder");
        UrlBatch.Builder builder2 = UrlBatch.newBuilder();
        Intrinsics.checkNotNullExpressionValue(builder2, "newBuilder()");
        Intrinsics.checkNotNullParameter(builder2, "builder");
        // Each URL is added with addUrls in iteration order. The DslList built below only goes to
        // a null check. An empty list gives a UrlBatch with no URLs.
        for (String str : this.urls) {
            List urlsList = builder2.getUrlsList();
            Intrinsics.checkNotNullExpressionValue(urlsList, "_builder.getUrlsList()");
            Intrinsics.checkNotNullParameter(new DslList<>(urlsList), "<this>");
            Intrinsics.checkNotNullParameter(str, "value");
            builder2.addUrls(str);
        }
        build = builder2.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        UrlBatch urlBatch = (UrlBatch) build;
        Intrinsics.checkNotNullParameter(urlBatch, "value");
        // The finished UrlBatch is set as a field of the outer EventMessage before that is built.
        builder.setUrlBatch(urlBatch);
        build = builder.build();
        Intrinsics.checkNotNullExpressionValue(build, "_builder.build()");
        return (EventMessage) build;
    }

    @Override
    public final boolean equals(Object obj) {
        // A null or different type returns false, and there is no identity shortcut.
        if (!(obj instanceof WebViewUrlsMessage)) {
            return false;
        }
        List<String> list = this.urls;
        WebViewUrlsMessage webViewUrlsMessage = (WebViewUrlsMessage) obj;
        return Intrinsics.areEqual(list, webViewUrlsMessage.urls);
    }

    @Override
    public final int hashCode() {
        // The list hash plus 31: an empty list hashes to 1, so its hash is 32. Equal lists give
        // equal hashes, as equals requires.
        return this.urls.hashCode() + 31;
    }
}
