/*
 * Provides an ItemHolder in the Dagger style. Each get asks the held SdkDependencies module for
 * its organization user repository and returns it, and Dagger's check throws NullPointerException
 * if that call returns null.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class ConfigProviderFactory2 implements Provider<ItemHolder> {
  private final SdkDependencies module;

  public ConfigProviderFactory2(SdkDependencies module) {
    this.module = module;
  }

  @Override
  public ItemHolder get() {
    return provideResolver(module);
  }

  public static ConfigProviderFactory2 create(SdkDependencies module) {
    return new ConfigProviderFactory2(module);
  }

  public static ItemHolder provideResolver(SdkDependencies instance) {
    return Preconditions.checkNotNullFromProvides(instance.getOrganizationUserRepository());
  }
}
