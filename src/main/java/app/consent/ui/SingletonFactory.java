/*
 * getInstance always returns the same instance through the holder idiom: SingletonHolder is
 * initialized on the first call. Each get reads getDelegate from ConsentStateProvider.INSTANCE and
 * throws NullPointerException if it returns null.
 */
package app.consent.ui;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import xz.i0_2;

public final class SingletonFactory implements a_2<i0_2> {
  @Override
  public i0_2 get() {
    return provideResolver();
  }

  private static final class SingletonHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static i0_2 provideResolver() {
    return Preconditions.checkNotNullFromProvides(ConsentStateProvider.INSTANCE.getDelegate());
  }
}
