/*
 * Supplies DidomiInitializeParameters by asking the SdkDependencies module for them on each get()
 * call, with no caching.
 */
package app.consent.ui;

import io.didomi.sdk.DidomiInitializeParameters;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class InitParametersFactory implements Provider<DidomiInitializeParameters> {
  private final SdkDependencies module;

  public InitParametersFactory(SdkDependencies module) {
    this.module = module;
  }

  @Override
  public DidomiInitializeParameters get() {
    return proxyProvideDidomiInitializeParameters(module);
  }

  public static InitParametersFactory create(SdkDependencies module) {
    return new InitParametersFactory(module);
  }

  public static DidomiInitializeParameters proxyProvideDidomiInitializeParameters(
      SdkDependencies instance) {
    // checkNotNullFromProvides throws NullPointerException when getParameters() returns null, so
    // get() never yields null.
    return Preconditions.checkNotNullFromProvides(instance.getParameters());
  }
}
