/*
 * Supplies a UserAgent by asking the given SdkDependencies for getUserAgentRepository() on every
 * get call. It throws NullPointerException if that call returns null.
 */
package app.consent.ui;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceFactory implements Provider<UserAgent> {
  private final SdkDependencies provider;

  public DataSourceFactory(SdkDependencies provider) {
    this.provider = provider;
  }

  @Override
  public UserAgent get() {
    return provide(provider);
  }

  public static DataSourceFactory create(SdkDependencies provider) {
    return new DataSourceFactory(provider);
  }

  public static UserAgent provide(SdkDependencies provider) {
    return Preconditions.checkNotNullFromProvides(provider.getUserAgentRepository());
  }
}
