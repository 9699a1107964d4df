/*
 * Immutable triple naming which P2P policy a call addresses: a direction plus either the global
 * switch or one network type.
 */
package io.dravoza.jericho.bridge;

/**
 * Names one P2P policy: a direction, and either the global switch or one network type.
 */
final class P2pPolicyInstruction {
    final TransmitDirection mDirection;

    /**
     * True when the instruction targets the global switch rather than one network.
     */
    final boolean mGlobal;

    /**
     * Null for the global switch.
     */
    final NetworkStatus mNetwork;

    /**
     * Stores the three values as given, with no check tying mGlobal to mNetwork.
     */
    public P2pPolicyInstruction(TransmitDirection mDirection, boolean mGlobal, NetworkStatus mNetwork) {
        this.mDirection = mDirection;
        this.mGlobal = mGlobal;
        this.mNetwork = mNetwork;
    }

    public TransmitDirection getDirection() {
        return mDirection;
    }

    public boolean getGlobal() {
        return mGlobal;
    }

    public NetworkStatus getNetwork() {
        return mNetwork;
    }

    @Override
    public String toString() {
        return "P2pPolicyInstruction{" +
                "mDirection=" + mDirection +
                "," + "mGlobal=" + mGlobal +
                "," + "mNetwork=" + mNetwork +
        "}";
    }
}
