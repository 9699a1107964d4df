/*
 * Supplies ApiConfig instances on demand. get() pulls a Context, Didomi initialize parameters and
 * ConfigParams from their providers, then passes them with the stored ServiceFactory to
 * createConfigLoader through the static provideConsentManager. Nothing is cached here, so every
 * get() repeats the provider pulls and the factory call.
 */
package app.consent.ui;

import android.content.Context;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ConsentManagerFactory2 implements Provider<ApiConfig> {
    private final ServiceFactory consentModule;

    private final Provider<Context> contextProvider;

    private final Provider<DidomiInitializeParameters> parametersProvider;

    private final Provider<ConfigParams> consentProviderRef;

    public ConsentManagerFactory2(ServiceFactory consentModule, Provider<Context> contextProvider, Provider<DidomiInitializeParameters> parametersProvider, Provider<ConfigParams> consentProviderRef) {
        this.consentModule = consentModule;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.consentProviderRef = consentProviderRef;
    }

    public static ConsentManagerFactory2 create(ServiceFactory consentModule, Provider<Context> contextProvider, Provider<DidomiInitializeParameters> parametersProvider, Provider<ConfigParams> consentProviderRef) {
        return new ConsentManagerFactory2(consentModule, contextProvider, parametersProvider, consentProviderRef);
    }

    public static ApiConfig provideConsentManager(ServiceFactory consentModule, Context context, DidomiInitializeParameters parameters, ConfigParams consentProvider) {
        // checkNotNullFromProvides throws a NullPointerException when createConfigLoader returns
        // null, so a null ApiConfig never reaches callers.
        return Preconditions.checkNotNullFromProvides(consentModule.createConfigLoader(context, parameters, consentProvider));
    }

    @Override
    public ApiConfig get() {
        // The providers are read in argument order: the context first, then the parameters, then
        // the ConfigParams.
        return provideConsentManager(consentModule, contextProvider.get(), parametersProvider.get(), consentProviderRef.get());
    }
}
