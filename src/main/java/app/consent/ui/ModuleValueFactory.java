/*
 * Supplies a UiStateRepository by calling createDefaultState on the UiComponentFactory module each
 * time get runs. Dagger's check turns a null result into a NullPointerException.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ModuleValueFactory implements Provider<UiStateRepository> {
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
    return Preconditions.checkNotNullFromProvides(instance.createDefaultState());
  }
}
