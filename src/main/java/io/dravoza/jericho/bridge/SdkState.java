/*
 * Value object holding one snapshot of the SDK state. The constructor sets five final fields once,
 * getters read them back, and toString prints them all.
 */
package io.dravoza.jericho.bridge;

/**
 * Immutable state of the native SDK: its main state, the activation state of the mesh and of the
 * orchestrator, the termination reason (null while running) and a message.
 */
final class SdkState {
    final SdkMainState mMain;

    final ActivationState mMeshActivationState;

    final ActivationState mOrchestratorActivationState;

    final TerminationReason mTerminationReason;

    /**
     * Free text; nothing in this class constrains its content or length.
     */
    final String mMessage;

    /**
     * No null checks: a null argument is stored, returned by its getter, and printed by toString
     * as "null".
     */
    public SdkState(SdkMainState mMain, ActivationState mMeshActivationState, ActivationState mOrchestratorActivationState, TerminationReason mTerminationReason, String mMessage) {
        this.mMain = mMain;
        this.mMeshActivationState = mMeshActivationState;
        this.mOrchestratorActivationState = mOrchestratorActivationState;
        this.mTerminationReason = mTerminationReason;
        this.mMessage = mMessage;
    }

    public SdkMainState getMain() {
        return mMain;
    }

    public ActivationState getMeshActivationState() {
        return mMeshActivationState;
    }

    public ActivationState getOrchestratorActivationState() {
        return mOrchestratorActivationState;
    }

    public TerminationReason getTerminationReason() {
        return mTerminationReason;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        // String concatenation accepts nulls, so a running state prints mTerminationReason=null.
        return "SdkState{" +
                "mMain=" + mMain +
                "," + "mMeshActivationState=" + mMeshActivationState +
                "," + "mOrchestratorActivationState=" + mOrchestratorActivationState +
                "," + "mTerminationReason=" + mTerminationReason +
                "," + "mMessage=" + mMessage +
        "}";
    }
}
