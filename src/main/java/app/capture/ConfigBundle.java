/*
 * Immutable holder that pairs a SessionTracker, a ConfigValue and a ConfigSource, stored unchanged
 * as primary, secondary and tertiary.
 */
package app.capture;

public final class ConfigBundle {
	public final SessionTracker primary;

	public final ConfigValue secondary;

	public final ConfigSource tertiary;

	public ConfigBundle(SessionTracker sessionTracker, ConfigValue configValue, ConfigSource configSource) {
		primary = sessionTracker;
		secondary = configValue;
		tertiary = configSource;
	}
}
