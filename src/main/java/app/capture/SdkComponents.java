/*
 * Bundles the service locator, the event reservoir and the observable project-configuration
 * repository, plus a Logger of its own.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import com.solraren.android.internal.features.config.models.JsonConfig;


public final class SdkComponents {
	public final Logger eventLogger;

	/**
	 * The lower-bounded type lets in any scope that accepts event builders for any AnalyticsEvent
	 * subtype.
	 */
	public final CoroutineScope<? super AnalyticsEvent.EventBuilder<? extends AnalyticsEvent>> reservoir;

	public final ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> configRepository;

	public final ServiceLocator applicationModule;

	public SdkComponents(ServiceLocator csApplicationModule, CoroutineScope<? super AnalyticsEvent.EventBuilder<? extends AnalyticsEvent>> reservoir, ObservableValue<ConfigHolder<JsonConfig.ProjectConfiguration>> sdkConfigRepository) {
		// All three arguments are passed to Intrinsics.i with their parameter names before being
		// stored.
		Intrinsics.checkNotNullParameter(csApplicationModule, "csApplicationModule");
		Intrinsics.checkNotNullParameter(reservoir, "reservoir");
		Intrinsics.checkNotNullParameter(sdkConfigRepository, "sdkConfigRepository");
		this.applicationModule = csApplicationModule;
		this.reservoir = reservoir;
		configRepository = sdkConfigRepository;
		// The logger is the only field created here rather than supplied, so each instance gets
		// its own.
		eventLogger = new Logger();
	}
}
