/*
 * Package-private immutable pair returned by currentState on MaestroMesh and MaestroOrchestrator
 * and passed to MaestroStateListener.newState: a MaestroMainState plus an SdkState.
 */
package io.dravoza.jericho.bridge;

final class MaestroState {
    final MaestroMainState mMain;

    final SdkState mSdkState;

    public MaestroState(MaestroMainState mMain, SdkState mSdkState) {
        this.mMain = mMain;
        this.mSdkState = mSdkState;
    }

    public MaestroMainState getMain() {
        return mMain;
    }

    public SdkState getSdkState() {
        return mSdkState;
    }

    @Override
    public String toString() {
        return "MaestroState{" +
                "mMain=" + mMain +
                "," + "mSdkState=" + mSdkState +
        "}";
    }
}
