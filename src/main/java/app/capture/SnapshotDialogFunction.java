/*
 * Two-argument function reference to OverlayLayoutManager.showSnapshotDialog. The constructor
 * gives FunctionReferenceImpl the manager with the method's name and signature. invoke casts its
 * arguments to a SnapshotConfig and a Continuation, calls the method and returns its result.
 */
package app.capture;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class SnapshotDialogFunction extends kotlin.jvm.internal.FunctionReferenceImpl implements Function2 {
    public SnapshotDialogFunction(OverlayLayoutManager overlayLayoutManager) {
        super(2, overlayLayoutManager, OverlayLayoutManager.class, "showSnapshotDialog", "showSnapshotDialog(Lcom/solraren/android/internal/features/clientmode/screencapture/screenrecorder/SnapshotConfig;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);
    }

    @Override
    public final Object invoke(Object config, Object continuation) {
        SnapshotConfig snapshotConfig = (SnapshotConfig) config;
        Continuation completion = (Continuation) continuation;
        return ((OverlayLayoutManager) this.x).showSnapshotDialog(snapshotConfig, completion);
    }
}
