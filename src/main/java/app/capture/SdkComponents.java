package app.capture;

import com.solraren.android.internal.features.config.models.JsonConfig;

import logging.Logger;

public final class SdkComponents {
	public final Logger eventLogger;

	public final CoroutineScope<? super SessionEvent.EventBuilder<? extends SessionEvent>> reservoir;

	public final ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> configRepository;

	public final ServiceLocator applicationModule;

	public SdkComponents(ServiceLocator csApplicationModule, CoroutineScope<? super SessionEvent.EventBuilder<? extends SessionEvent>> reservoir, ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> sdkConfigRepository) {
		// All three arguments are passed to cx.r_2.i with their parameter names before being
		// stored.
		cx.r_2.i(csApplicationModule, "csApplicationModule");
		cx.r_2.i(reservoir, "reservoir");
		cx.r_2.i(sdkConfigRepository, "sdkConfigRepository");
		this.applicationModule = csApplicationModule;
		this.reservoir = reservoir;
		configRepository = sdkConfigRepository;
		// Each instance creates its own Logger instead of sharing one.
		eventLogger = new Logger();
	}
}
