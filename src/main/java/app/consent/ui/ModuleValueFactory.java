package app.consent.ui;

import pw.a_2;

import sk.b_2;

/**
 * Provides UiStateRepository via createDefaultState, which is called again on every get().
 */
public final class ModuleValueFactory implements a_2<UiStateRepository> {
  private final UiComponentFactory module;

  public ModuleValueFactory(UiComponentFactory module) {
    this.module = module;
  }

  @Override
  public UiStateRepository get() {
    return provideResolver(module);
  }

  public static ModuleValueFactory create(UiComponentFactory module) {
    return new ModuleValueFactory(module);
  }

  public static UiStateRepository provideResolver(UiComponentFactory instance) {
    return b_2.c(instance.createDefaultState());
  }
}
