/*
 * Immutable SILC settings: an on/off flag, an endpoint URL, a session id and a token, all stored
 * as given and exposed by getters.
 */
package io.dravoza.jericho.bridge;

/**
 * SILC settings, written into the maestro JSON config by MaestroJsonBuilder.
 */
final class SilcConfig {
    /**
     * The URL, session id and token are stored whether or not this flag is set.
     */
    final boolean mActivate;

    final String mUrl;

    final String mSessionId;

    final String mToken;

    public SilcConfig(boolean mActivate, String mUrl, String mSessionId, String mToken) {
        this.mActivate = mActivate;
        this.mUrl = mUrl;
        this.mSessionId = mSessionId;
        this.mToken = mToken;
    }

    public boolean getActivate() {
        return mActivate;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "SilcConfig{" +
                "mActivate=" + mActivate +
                "," + "mUrl=" + mUrl +
                "," + "mSessionId=" + mSessionId +
                "," + "mToken=" + mToken +
        "}";
    }
}
