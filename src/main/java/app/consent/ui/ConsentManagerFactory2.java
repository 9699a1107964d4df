package app.consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import pw.a_2;

import sk.b_2;

/**
 * Provider of ApiConfig, built from a ServiceFactory and three inputs that are resolved on demand.
 */
public final class ConsentManagerFactory2 implements a_2<ApiConfig> {
    private final ServiceFactory consentModule;

    private final a_2<Context> contextProvider;

    private final a_2<DidomiInitializeParameters> parametersProvider;

    private final a_2<ConfigParams> consentProviderRef;

    public ConsentManagerFactory2(ServiceFactory consentModule, a_2<Context> contextProvider, a_2<DidomiInitializeParameters> parametersProvider, a_2<ConfigParams> consentProviderRef) {
        this.consentModule = consentModule;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.consentProviderRef = consentProviderRef;
    }

    public static ConsentManagerFactory2 create(ServiceFactory consentModule, a_2<Context> contextProvider, a_2<DidomiInitializeParameters> parametersProvider, a_2<ConfigParams> consentProviderRef) {
        return new ConsentManagerFactory2(consentModule, contextProvider, parametersProvider, consentProviderRef);
    }

    /**
     * Static path for callers that already hold the resolved values. get() delegates here, so both
     * paths build the result the same way.
     */
    public static ApiConfig provideConsentManager(ServiceFactory consentModule, Context context, DidomiInitializeParameters parameters, ConfigParams consentProvider) {
        return b_2.c(consentModule.createConfigLoader(context, parameters, consentProvider));
    }

    @Override
    public ApiConfig get() {
        // Resolves all three providers on every call, left to right, and calls createConfigLoader
        // again each time. Nothing here caches the result.
        return provideConsentManager(consentModule, contextProvider.get(), parametersProvider.get(), consentProviderRef.get());
    }
}
