package app.consent.ui;

import android.content.Context;

import pw.a_2;

import sk.b_2;

import xz.i0_2;

/**
 * Provides RemoteFilesHelper via createRemoteFileLoader. Every get() resolves the Context and all
 * three providers, then calls the module again.
 */
public final class FiveArgFactory implements a_2<RemoteFilesHelper> {
  private final ServiceFactory module;

  private final a_2<Context> contextProvider;

  private final a_2<NetworkMonitor> firstProvider;

  private final a_2<JsonHttpClient> secondProvider;

  private final a_2<i0_2> thirdProvider;

  public FiveArgFactory(ServiceFactory module, a_2<Context> contextProvider,
      a_2<NetworkMonitor> firstProvider, a_2<JsonHttpClient> secondProvider,
      a_2<i0_2> thirdProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
  }

  @Override
  public RemoteFilesHelper get() {
    return provideResolver(module, contextProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get());
  }

  public static FiveArgFactory createProvider(ServiceFactory module,
      a_2<Context> contextProvider, a_2<NetworkMonitor> firstProvider,
      a_2<JsonHttpClient> secondProvider, a_2<i0_2> thirdProvider) {
    return new FiveArgFactory(module, contextProvider, firstProvider, secondProvider, thirdProvider);
  }

  public static RemoteFilesHelper provideResolver(ServiceFactory instance, Context context,
      NetworkMonitor networkMonitor, JsonHttpClient jsonHttpClient, i0_2 dispatcher) {
    // The order context, network monitor, HTTP client, then the i0_2 value must match
    // createRemoteFileLoader's parameters.
    return b_2.c(instance.createRemoteFileLoader(context, networkMonitor, jsonHttpClient, dispatcher));
  }
}
