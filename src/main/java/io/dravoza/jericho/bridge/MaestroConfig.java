/*
 * Package-private immutable bundle that MaestroMesh.create and MaestroOrchestrator.create hand to
 * native code: SDK and proxy configuration, a thread factory, a player interactor, a state
 * listener, a resource reporter, a log level and a network status. It does no work itself; each
 * getter returns the stored reference unchanged.
 */
package io.dravoza.jericho.bridge;

final class MaestroConfig {
    final SdkConfig mSdkConfig;

    final PlatformThreadFactory mPlatformThreadFactory;

    final PlayerInteractor mPlayerInteractor;

    /**
     * Holds the MaestroStateListener subclass instance whose newState(MaestroState) method is the
     * callback this config carries.
     */
    final MaestroStateListener mStateListener;

    final ProxyConfig mProxyConfig;

    final SystemResourceReporter mSystemResourceReporter;

    /**
     * setLogLevel on MaestroMesh and MaestroOrchestrator also takes a LogLevel, separately from
     * this stored field.
     */
    final LogLevel mLogLevel;

    /**
     * MaestroMesh.updateNetworkStatus also takes a NetworkStatus, separately from this stored
     * field.
     */
    final NetworkStatus mNetworkStatus;

    public MaestroConfig(SdkConfig mSdkConfig, PlatformThreadFactory mPlatformThreadFactory, PlayerInteractor mPlayerInteractor, MaestroStateListener mStateListener, ProxyConfig mProxyConfig, SystemResourceReporter mSystemResourceReporter, LogLevel mLogLevel, NetworkStatus mNetworkStatus) {
        this.mSdkConfig = mSdkConfig;
        this.mPlatformThreadFactory = mPlatformThreadFactory;
        this.mPlayerInteractor = mPlayerInteractor;
        this.mStateListener = mStateListener;
        this.mProxyConfig = mProxyConfig;
        this.mSystemResourceReporter = mSystemResourceReporter;
        this.mLogLevel = mLogLevel;
        this.mNetworkStatus = mNetworkStatus;
    }

    public SdkConfig getSdkConfig() {
        return mSdkConfig;
    }

    public PlatformThreadFactory getPlatformThreadFactory() {
        return mPlatformThreadFactory;
    }

    public PlayerInteractor getPlayerInteractor() {
        return mPlayerInteractor;
    }

    public MaestroStateListener getStateListener() {
        return mStateListener;
    }

    public ProxyConfig getProxyConfig() {
        return mProxyConfig;
    }

    public SystemResourceReporter getSystemResourceReporter() {
        return mSystemResourceReporter;
    }

    public LogLevel getLogLevel() {
        return mLogLevel;
    }

    public NetworkStatus getNetworkStatus() {
        return mNetworkStatus;
    }

    @Override
    public String toString() {
        // Prints each referenced object through its own toString, so any component that does not
        // override it shows as a class name and hash.
        return "MaestroConfig{" +
                "mSdkConfig=" + mSdkConfig +
                "," + "mPlatformThreadFactory=" + mPlatformThreadFactory +
                "," + "mPlayerInteractor=" + mPlayerInteractor +
                "," + "mStateListener=" + mStateListener +
                "," + "mProxyConfig=" + mProxyConfig +
                "," + "mSystemResourceReporter=" + mSystemResourceReporter +
                "," + "mLogLevel=" + mLogLevel +
                "," + "mNetworkStatus=" + mNetworkStatus +
        "}";
    }
}
