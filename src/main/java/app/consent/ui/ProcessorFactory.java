/*
 * Creates a new UrlBitmapLoader on every get() call, passing it the i0_2 value that
 * dispatcherIOProvider returns at that moment.
 */
package app.consent.ui;

import javax.inject.Provider;

import xz.i0_2;

public final class ProcessorFactory implements Provider<UrlBitmapLoader> {
  private final a_2<i0_2> dispatcherIOProvider;

  public ProcessorFactory(a_2<i0_2> dispatcherIOProvider) {
    this.dispatcherIOProvider = dispatcherIOProvider;
  }

  @Override
  public UrlBitmapLoader get() {
    return provideInstance(dispatcherIOProvider.get());
  }

  /**
   * Static, so callers that already hold the value can build the loader without a factory
   * instance.
   */
  public static UrlBitmapLoader provideInstance(i0_2 dispatcherIO) {
    return new UrlBitmapLoader(dispatcherIO);
  }

  public static ProcessorFactory create(a_2<i0_2> dispatcherIOProvider) {
    return new ProcessorFactory(dispatcherIOProvider);
  }
}
