/*
 * Supplies LogoProvider instances. get() pulls a ConfigLoader, an ApiConfig, a UrlBitmapLoader and
 * an i0_2 value from their sources, then hands them with the stored ComponentFactory to
 * createLogoProvider. Each get() repeats these pulls and the factory call; nothing is cached here.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import xz.i0_2;

public final class PresenterFactory implements Provider<LogoProvider> {
    private final ComponentFactory moduleProvider;

    private final Provider<ConfigLoader> contextProvider;

    private final Provider<ApiConfig> configProvider;

    private final Provider<UrlBitmapLoader> storageProvider;

    /**
     * Unlike the other three sources, this one is typed a_2 rather than Provider. get() still
     * reads it by calling its get().
     */
    private final a_2<i0_2> dispatcherProvider;

    public PresenterFactory(ComponentFactory moduleProvider, Provider<ConfigLoader> contextProvider, Provider<ApiConfig> configProvider, Provider<UrlBitmapLoader> storageProvider, a_2<i0_2> dispatcherProvider) {
        this.moduleProvider = moduleProvider;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PresenterFactory create(ComponentFactory moduleProvider, Provider<ConfigLoader> contextProvider, Provider<ApiConfig> configProvider, Provider<UrlBitmapLoader> storageProvider, a_2<i0_2> dispatcherProvider) {
        return new PresenterFactory(moduleProvider, contextProvider, configProvider, storageProvider, dispatcherProvider);
    }

    public static LogoProvider providePresenter(ComponentFactory moduleProvider, ConfigLoader context, ApiConfig config, UrlBitmapLoader storage, i0_2 dispatcher) {
        // checkNotNullFromProvides throws a NullPointerException if createLogoProvider returns
        // null, so get() never hands out null.
        return Preconditions.checkNotNullFromProvides(moduleProvider.createLogoProvider(context, config, storage, dispatcher));
    }

    @Override
    public LogoProvider get() {
        // Sources are read in argument order, after moduleProvider, which is used as stored.
        return providePresenter(moduleProvider, contextProvider.get(), configProvider.get(), storageProvider.get(), dispatcherProvider.get());
    }
}
