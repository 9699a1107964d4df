/*
 * Provides a RemoteFilesHelper. get resolves a Context, a NetworkMonitor, a JsonHttpClient and an
 * i0_2 value from its four providers. provideResolver then passes them to the module's
 * createRemoteFileLoader and rejects a null result through Dagger's check.
 */
package app.consent.ui;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import xz.i0_2;

public final class FiveArgFactory implements Provider<RemoteFilesHelper> {
  private final ServiceFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkMonitor> firstProvider;

  private final Provider<JsonHttpClient> secondProvider;

  /**
   * Typed as a_2 rather than Provider; its get call yields the i0_2 argument.
   */
  private final a_2<i0_2> thirdProvider;

  public FiveArgFactory(ServiceFactory module, Provider<Context> contextProvider,
      Provider<NetworkMonitor> firstProvider, Provider<JsonHttpClient> secondProvider,
      a_2<i0_2> thirdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public RemoteFilesHelper get() {
    // The context is fetched first and the a_2 value last, matching the parameter order of
    // provideResolver. Nothing is cached between calls.
    return provideResolver(module, contextProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static FiveArgFactory createProvider(ServiceFactory module,
      Provider<Context> contextProvider, Provider<NetworkMonitor> firstProvider,
      Provider<JsonHttpClient> secondProvider, a_2<i0_2> thirdProvider) {
    return new FiveArgFactory(module, contextProvider, firstProvider, secondProvider, thirdProvider);
  }

  public static RemoteFilesHelper provideResolver(ServiceFactory instance, Context context,
      NetworkMonitor networkMonitor, JsonHttpClient jsonHttpClient, i0_2 dispatcher) {
    return Preconditions.checkNotNullFromProvides(instance.createRemoteFileLoader(context, networkMonitor, jsonHttpClient, dispatcher));
  }
}
