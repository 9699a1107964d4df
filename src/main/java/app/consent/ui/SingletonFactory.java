package app.consent.ui;

import pw.a_2;

import sk.b_2;

import xz.i0_2;

public final class SingletonFactory implements a_2<i0_2> {
  @Override
  public i0_2 get() {
    return provideResolver();
  }

  /**
   * Holder idiom: INSTANCE is created on the first getInstance() call, and class initialization
   * makes that setup thread-safe and one-time.
   */
  private static final class SingletonHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return SingletonHolder.INSTANCE;
  }

  public static i0_2 provideResolver() {
    // Nothing is cached here; each call asks ConsentStateProvider.INSTANCE for its delegate.
    return b_2.c(ConsentStateProvider.INSTANCE.getDelegate());
  }
}
