package app.capture;

/**
 * Keys of the SDK's "cs" preferences (imported in the first commit as preferences.PreferenceKey
 * and under four other packages).
 */
public enum PreferenceKey {
    USER_ID,
    SESSION_ID,
    SCREEN_NUMBER,
    SCREEN_TIMESTAMP,
    FORGET_ME,
    DEVELOPER_MODE_ACTIVATION_STATE,
    SESSION_REPLAY_DEFAULT_MASKING,
    VERBOSE_LOG
}
