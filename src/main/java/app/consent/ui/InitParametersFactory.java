package app.consent.ui;

import io.didomi.sdk.DidomiInitializeParameters;

import pw.a_2;

import sk.b_2;

public final class InitParametersFactory implements a_2<DidomiInitializeParameters> {
  private final SdkDependencies module;

  public InitParametersFactory(SdkDependencies module) {
    this.module = module;
  }

  /**
   * Each call asks the module again for its parameters. Whether the same object comes back depends
   * on SdkDependencies.getParameters.
   */
  @Override
  public DidomiInitializeParameters get() {
    return proxyProvideDidomiInitializeParameters(module);
  }

  public static InitParametersFactory create(SdkDependencies module) {
    return new InitParametersFactory(module);
  }

  public static DidomiInitializeParameters proxyProvideDidomiInitializeParameters(
      SdkDependencies instance) {
    return b_2.c(instance.getParameters());
  }
}
