/*
 * Pairs an HTTP connection with the SDK configuration and lazily resolves the static resource base
 * URL from that configuration. The lookup runs once, on the first read of resourceBaseUrl, and its
 * result is kept, so later configuration changes are not seen. The shorter constructors supply a
 * new HttpConnection and ignore their int argument.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import com.solraren.android.internal.features.config.models.JsonConfig;
import http.HttpConnection;

public final class ResourceFetcher {

    public final HttpConnection httpConnection;

    public final SdkConfiguration configuration;

    public final Logger logger;

    /**
     * The configuration walk happens on the first read, not at construction. Its result, possibly
     * the empty string, is cached by the Lazy.
     */
    public final kotlin.Lazy resourceBaseUrl;

    public ResourceFetcher(HttpConnection httpConnection, SdkConfiguration configuration) {
        Intrinsics.checkNotNullParameter(httpConnection, "httpConnection");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.httpConnection = httpConnection;
        this.configuration = configuration;
        this.logger = new Logger("SrmHttpClient");

        /** Reads the static resource base URL from the project configuration, or "" when it is missing. */
        final class ResourceBaseUrl extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            public ResourceBaseUrl() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Read at invoke time, so rootConfig may be filled after construction as long as
                // that happens before the first use of the URL. Any null along the chain falls
                // through to the final return.
                JsonConfig.RootConfig rootConfig = ResourceFetcher.this.configuration.rootConfig;
                if (rootConfig != null) {
                    JsonConfig.ProjectConfigurations projectConfigurations = rootConfig.projectConfigurations;
                    if (projectConfigurations != null) {
                        JsonConfig.ProjectConfiguration projectConfiguration = projectConfigurations.projectConfiguration;
                        if (projectConfiguration != null) {
                            JsonConfig.StaticResourceManager staticResourceManager = projectConfiguration.staticResourceManager;
                            if (staticResourceManager != null) {
                                String baseUrl = staticResourceManager.baseUrl;
                                if (baseUrl != null) {
                                    return baseUrl;
                                }
                            }
                        }
                    }
                }
                return "";
            }
        }
        this.resourceBaseUrl = kotlin.LazyKt.lazy(new ResourceBaseUrl());
    }

    public ResourceFetcher(SdkConfiguration configuration) {
        // A null configuration already fails in the main constructor during delegation, before
        // this check runs.
        this(configuration, 0);
        Intrinsics.checkNotNullParameter(configuration, "configuration");
    }

    public ResourceFetcher(SdkConfiguration configuration, int mask) {
        // The mask is not read; each fetcher built this way gets its own new HttpConnection.
        this(new HttpConnection(), configuration);
    }
}
