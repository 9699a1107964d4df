package app.consent.ui;

import pw.a_2;

import sk.b_2;

import xz.i0_2;

/**
 * Provider of LogoProvider, built from a ComponentFactory and four inputs that are resolved on
 * demand.
 */
public final class PresenterFactory implements a_2<LogoProvider> {
    private final ComponentFactory moduleProvider;

    private final a_2<ConfigLoader> contextProvider;

    private final a_2<ApiConfig> configProvider;

    private final a_2<UrlBitmapLoader> storageProvider;

    private final a_2<i0_2> dispatcherProvider;

    public PresenterFactory(ComponentFactory moduleProvider, a_2<ConfigLoader> contextProvider, a_2<ApiConfig> configProvider, a_2<UrlBitmapLoader> storageProvider, a_2<i0_2> dispatcherProvider) {
        this.moduleProvider = moduleProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PresenterFactory create(ComponentFactory moduleProvider, a_2<ConfigLoader> contextProvider, a_2<ApiConfig> configProvider, a_2<UrlBitmapLoader> storageProvider, a_2<i0_2> dispatcherProvider) {
        return new PresenterFactory(moduleProvider, contextProvider, configProvider, storageProvider, dispatcherProvider);
    }

    /**
     * Static path for callers that already hold the resolved values. get() goes through it, so
     * both paths build the result identically.
     */
    public static LogoProvider providePresenter(ComponentFactory moduleProvider, ConfigLoader context, ApiConfig config, UrlBitmapLoader storage, i0_2 dispatcher) {
        return b_2.c(moduleProvider.createLogoProvider(context, config, storage, dispatcher));
    }

    @Override
    public LogoProvider get() {
        // Resolves all four providers on each call, in argument order, and calls
        // createLogoProvider again each time. No result is cached here.
        return providePresenter(moduleProvider, contextProvider.get(), configProvider.get(), storageProvider.get(), dispatcherProvider.get());
    }
}
