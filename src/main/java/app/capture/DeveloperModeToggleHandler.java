/*
 * Handles the developer toggle that forces session-replay quality. invoke stores the Boolean under
 * DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL; when the toggle is off, it also resets the stored
 * FPS preset and image-quality index to the levels the remote configuration picks. It then
 * re-reads the flag and either shows the FPS and image-quality seek bars with their listeners or
 * hides them. Every level is chosen the same way: QualityLevel.DEFAULT when the configuration has
 * no root, otherwise field e of the resolved session-replay block, or field d when the
 * connectivity network type is 1. The fragment's settingsViewModel must be set before invoke runs.
 */
package app.capture;

import android.view.View;

import com.solraren.android.internal.features.clientmode.ui.settings.components.SolrarenSeekBarPreference;
import com.solraren.android.internal.features.config.models.JsonConfig;

import app.resources.ResourceIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Kotlin one-argument lambda holding the fragment and its root view; invoke takes a Boolean and
 * returns Unit.
 */
public final class DeveloperModeToggleHandler extends Lambda implements Function1 {
    public final SettingsFragment2 settingsFragment;
    /**
     * Root view searched for the two seek bars.
     */
    public final View view;

    @Override
    public final Object invoke(Object value) {
        // Unboxing throws NullPointerException for null and ClassCastException for anything that
        // is not a Boolean.
        boolean active = (Boolean) value;
        SessionSettings settingsViewModel = this.settingsFragment.settingsViewModel;
        if (settingsViewModel == null) {
            // Throws when the lateinit property is unset, so the null assignment after it is never
            // reached.
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            settingsViewModel = null;
        }
        PreferencesStore preferencesStore = settingsViewModel.preferencesStore;
        PreferenceKey preferenceKey = PreferenceKey.DEVELOPER_SESSION_REPLAY_FORCE_QUALITY_LEVEL;
        // Written first because the seek-bar code below reads this key back to decide visibility.
        preferencesStore.putBoolean(preferenceKey, active);
        // Turning the override off discards any hand-set FPS by resetting the stored value to the
        // configured level's fpsPreset; turning it on keeps whatever value was stored.
        if (!active) {
            PreferencesStore preferencesStore2 = settingsViewModel.preferencesStore;
            PreferenceKey preferenceKey2 = PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE;
            String quality = QualityLevel.DEFAULT;
            JsonConfig.RootConfig rootConfig = settingsViewModel.configuration.rootConfig;
            if (rootConfig != null) {
                boolean godModeEnabled = preferencesStore2.getBoolean(PreferenceKey.CLIENT_MODE_GOD_MODE, false);
                // The god-mode flag is passed to resolveConfig along with the root, and field k of
                // the result is the session-replay block.
                JsonConfig.SessionReplay sessionReplayConfig = settingsViewModel.sessionTracker.resolveConfig(rootConfig, godModeEnabled).k;
                String priorityFromConfig = sessionReplayConfig.d;
                quality = sessionReplayConfig.e;
                // With network type 1 the level named by d replaces e; any other type keeps e.
                if (settingsViewModel.deviceInfo.connectivity.getNetworkType() == 1) {
                    quality = priorityFromConfig;
                }
            }
            // fromName maps the level name to a QualityLevel, and its fpsPreset is the number the
            // FPS seek bar shows.
            preferencesStore2.putInt(preferenceKey2, QualityLevel.Companion.fromName(quality).fpsPreset);
        }
        if (!active) {
            PreferencesStore preferencesStore3 = settingsViewModel.preferencesStore;
            PreferenceKey preferenceKey3 = PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE;
            String quality2 = QualityLevel.DEFAULT;
            JsonConfig.RootConfig rootConfig2 = settingsViewModel.configuration.rootConfig;
            if (rootConfig2 != null) {
                boolean godModeEnabled2 = preferencesStore3.getBoolean(PreferenceKey.CLIENT_MODE_GOD_MODE, false);
                JsonConfig.SessionReplay sessionReplayConfig2 = settingsViewModel.sessionTracker.resolveConfig(rootConfig2, godModeEnabled2).k;
                String priorityFromConfig2 = sessionReplayConfig2.d;
                quality2 = sessionReplayConfig2.e;
                if (settingsViewModel.deviceInfo.connectivity.getNetworkType() == 1) {
                    quality2 = priorityFromConfig2;
                }
            }
            // Image quality is stored as the level's ordinal rather than a preset, so that seek
            // bar is positioned by QualityLevel order.
            preferencesStore3.putInt(preferenceKey3, QualityLevel.Companion.fromName(quality2).ordinal());
        }
        SettingsFragment2 settingsFragment2 = this.settingsFragment;
        View view = this.view;
        settingsFragment2.getClass();
        SolrarenSeekBarPreference solrarenSeekBarPreference = (SolrarenSeekBarPreference) view.findViewById(ResourceIds.fpsSeekBar);
        SessionSettings settingsViewModel4 = settingsFragment2.settingsViewModel;
        if (settingsViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            settingsViewModel4 = null;
        }
        // Reads back the flag stored above, so the FPS seek bar is shown exactly when the toggle
        // is on.
        if (settingsViewModel4.preferencesStore.getBoolean(preferenceKey, false)) {
            SessionSettings settingsViewModel5 = settingsFragment2.settingsViewModel;
            if (settingsViewModel5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
                settingsViewModel5 = null;
            }
            PreferencesStore ps5 = settingsViewModel5.preferencesStore;
            PreferenceKey fpsKey5 = PreferenceKey.DEVELOPER_SESSION_REPLAY_FPS_VALUE;
            String fpsQual5 = QualityLevel.DEFAULT;
            JsonConfig.RootConfig rc5 = settingsViewModel5.configuration.rootConfig;
            if (rc5 != null) {
                boolean godMode5 = ps5.getBoolean(PreferenceKey.CLIENT_MODE_GOD_MODE, false);
                JsonConfig.SessionReplay sr5 = settingsViewModel5.sessionTracker.resolveConfig(rc5, godMode5).k;
                String wifi5 = sr5.d;
                String cell5 = sr5.e;
                boolean isWifi5 = settingsViewModel5.deviceInfo.connectivity.getNetworkType() == 1;
                // Same level choice as the reset branch, used here only as the fallback when no
                // FPS value is stored.
                fpsQual5 = isWifi5 ? wifi5 : cell5;
            }
            // A stored value takes precedence; the configured level's fpsPreset is used only when
            // the key is absent.
            int storedPreset = ps5.getInt(fpsKey5, QualityLevel.Companion.fromName(fpsQual5).fpsPreset);
            solrarenSeekBarPreference.setCurrentValue(storedPreset);
            // SessionReplayFpsSetter receives the fragment, so seek-bar changes are handled there
            // rather than by this handler.
            solrarenSeekBarPreference.setOnSeekBarChangeListener(new SessionReplayFpsSetter(settingsFragment2));
            PreferenceVisibility.show(solrarenSeekBarPreference);
        } else {
            PreferenceVisibility.hide(solrarenSeekBarPreference);
        }
        SettingsFragment2 settingsFragment22 = this.settingsFragment;
        View view2 = this.view;
        settingsFragment22.getClass();
        SolrarenSeekBarPreference solrarenSeekBarPreference2 = (SolrarenSeekBarPreference) view2.findViewById(ResourceIds.imageQualitySeekBar);
        SessionSettings settingsViewModel6 = settingsFragment22.settingsViewModel;
        if (settingsViewModel6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            settingsViewModel6 = null;
        }
        // Same visibility rule as the FPS bar, applied to the image-quality bar.
        if (settingsViewModel6.preferencesStore.getBoolean(preferenceKey, false)) {
            SessionSettings settingsViewModel7 = settingsFragment22.settingsViewModel;
            if (settingsViewModel7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
                settingsViewModel7 = null;
            }
            PreferencesStore ps6 = settingsViewModel7.preferencesStore;
            PreferenceKey imgQualKey6 = PreferenceKey.DEVELOPER_SESSION_REPLAY_IMAGE_QUALITY_VALUE;
            String imgQual6 = QualityLevel.DEFAULT;
            JsonConfig.RootConfig rc6 = settingsViewModel7.configuration.rootConfig;
            if (rc6 != null) {
                boolean godMode6 = ps6.getBoolean(PreferenceKey.CLIENT_MODE_GOD_MODE, false);
                JsonConfig.SessionReplay sr6 = settingsViewModel7.sessionTracker.resolveConfig(rc6, godMode6).k;
                String wifi6 = sr6.d;
                String cell6 = sr6.e;
                boolean isWifi6 = settingsViewModel7.deviceInfo.connectivity.getNetworkType() == 1;
                imgQual6 = isWifi6 ? wifi6 : cell6;
            }
            // The fallback is the configured level's ordinal, matching what the off branch stores.
            int storedIndex = ps6.getInt(imgQualKey6, QualityLevel.Companion.fromName(imgQual6).ordinal());
            solrarenSeekBarPreference2.setCurrentValue(storedIndex);
            solrarenSeekBarPreference2.setOnSeekBarChangeListener(new ImageQualitySeekListener(settingsFragment22));
            PreferenceVisibility.show(solrarenSeekBarPreference2);
        } else {
            PreferenceVisibility.hide(solrarenSeekBarPreference2);
        }
        return Unit.INSTANCE;
    }

    /**
     * super(1) declares the lambda's arity of one argument.
     */
    public DeveloperModeToggleHandler(SettingsFragment2 settingsFragment2, View view) {
        super(1);
        this.settingsFragment = settingsFragment2;
        this.view = view;
    }
}
