/*
 * Immutable host and port of the SDK's proxy. The port is a Java short, so it holds -32768 through
 * 32767.
 */
package io.dravoza.jericho.bridge;

/**
 * Host and port of the proxy the native SDK goes through.
 */
final class ProxyConfig {
    final String mHost;

    final short mPort;

    public ProxyConfig(String mHost, short mPort) {
        this.mHost = mHost;
        this.mPort = mPort;
    }

    public String getHost() {
        return mHost;
    }

    public short getPort() {
        return mPort;
    }

    @Override
    public String toString() {
        return "ProxyConfig{" +
                "mHost=" + mHost +
                "," + "mPort=" + mPort +
        "}";
    }
}
