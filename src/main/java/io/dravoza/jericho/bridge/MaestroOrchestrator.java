/*
 * Java face of a native orchestrator object, wrapped the same way as MaestroMesh: abstract
 * operations, a private CppProxy that forwards each call with its nativeRef, and a static create
 * that passes the MaestroConfig to native code. It lacks the mesh's P2P policy, stopSdk and
 * network status calls, and its getStats returns OrchestratorStats. The native object is released
 * once, through _djinni_private_destroy or finalize, and that release must come after all other
 * calls.
 */
package io.dravoza.jericho.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MaestroOrchestrator
{
    abstract public MaestroState currentState();

    abstract public QosEngine getQosEngine();

    abstract public OrchestratorStats getStats();

    abstract public String localUrl();

    abstract public void setLogLevel(LogLevel p0);

    abstract public void start();

    abstract public void stop();

    public static MaestroOrchestrator create(MaestroConfig config)
    {
        return CppProxy.create(config);
    }

    private static final class CppProxy extends MaestroOrchestrator
    {
        /**
         * Flips to true on the first destroy so nativeDestroy runs at most once across explicit
         * and finalizer calls.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // Rejects a zero handle so that no proxy exists without a native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native MaestroOrchestrator create(MaestroConfig config);

        private native void nativeDestroy(long nativeRef);

        private native MaestroState native_currentState(long _nativeRef);

        private native QosEngine native_getQosEngine(long _nativeRef);

        private native OrchestratorStats native_getStats(long _nativeRef);

        private native String native_localUrl(long _nativeRef);

        private native void native_setLogLevel(long _nativeRef, LogLevel p0);

        private native void native_start(long _nativeRef);

        private native void native_stop(long _nativeRef);

        @Override
        public MaestroState currentState()
        {
            return native_currentState(this.nativeRef);
        }

        @Override
        public QosEngine getQosEngine()
        {
            return native_getQosEngine(this.nativeRef);
        }

        @Override
        public OrchestratorStats getStats()
        {
            return native_getStats(this.nativeRef);
        }

        @Override
        public String localUrl()
        {
            return native_localUrl(this.nativeRef);
        }

        @Override
        public void setLogLevel(LogLevel p0)
        {
            native_setLogLevel(this.nativeRef, p0);
        }

        @Override
        public void start()
        {
            native_start(this.nativeRef);
        }

        @Override
        public void stop()
        {
            native_stop(this.nativeRef);
        }

        public void _djinni_private_destroy()
        {
            // Only the first caller sees false from getAndSet and frees the native object; repeats
            // are ignored.
            if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Covers owners that never call _djinni_private_destroy; does nothing if it already
            // ran.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
