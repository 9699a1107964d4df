/*
 * Java face of a native mesh object: the abstract class lists the public operations, and the
 * private CppProxy subclass forwards each one to a native method together with its nativeRef
 * handle. MaestroMesh.create passes the MaestroConfig to the native CppProxy.create, the only
 * shown way to obtain an instance. The native object is released at most once, through
 * _djinni_private_destroy or otherwise finalize. The destroyed flag guards only that release, so
 * it must be the last call made on an instance.
 */
package io.dravoza.jericho.bridge;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class MaestroMesh
{
    abstract public MaestroState currentState();

    abstract public boolean getP2pPolicy(P2pPolicyInstruction p0);

    abstract public QosEngine getQosEngine();

    abstract public MeshStats getStats();

    abstract public String localUrl();

    abstract public void setLogLevel(LogLevel p0);

    abstract public void setP2pPolicy(P2pPolicyInstruction p0, boolean p1);

    abstract public void start();

    abstract public void stop();

    abstract public void stopSdk();

    abstract public void updateNetworkStatus(NetworkStatus p0);

    /**
     * Returns whatever the native create builds from config; no check on config is made on the
     * Java side first.
     */
    public static MaestroMesh create(MaestroConfig config)
    {
        return CppProxy.create(config);
    }

    private static final class CppProxy extends MaestroMesh
    {
        /**
         * Set by the first destroy; getAndSet keeps the release to a single run even if an
         * explicit destroy and finalize happen on different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object, passed as the first argument of every native_ method
         * and never changed after construction.
         */
        private final long nativeRef;

        private CppProxy(long nativeRef)
        {
            // Zero means there is no native object, so construction fails with RuntimeException
            // instead of producing a proxy that forwards a zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public static native MaestroMesh create(MaestroConfig config);

        private native void nativeDestroy(long nativeRef);

        private native MaestroState native_currentState(long _nativeRef);

        private native boolean native_getP2pPolicy(long _nativeRef, P2pPolicyInstruction p0);

        private native QosEngine native_getQosEngine(long _nativeRef);

        private native MeshStats native_getStats(long _nativeRef);

        private native String native_localUrl(long _nativeRef);

        private native void native_setLogLevel(long _nativeRef, LogLevel p0);

        private native void native_setP2pPolicy(long _nativeRef, P2pPolicyInstruction p0, boolean p1);

        private native void native_start(long _nativeRef);

        private native void native_stop(long _nativeRef);

        private native void native_stopSdk(long _nativeRef);

        private native void native_updateNetworkStatus(long _nativeRef, NetworkStatus p0);

        @Override
        public MaestroState currentState()
        {
            return native_currentState(this.nativeRef);
        }

        @Override
        public boolean getP2pPolicy(P2pPolicyInstruction p0)
        {
            return native_getP2pPolicy(this.nativeRef, p0);
        }

        @Override
        public QosEngine getQosEngine()
        {
            return native_getQosEngine(this.nativeRef);
        }

        @Override
        public MeshStats getStats()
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
        public void setP2pPolicy(P2pPolicyInstruction p0, boolean p1)
        {
            native_setP2pPolicy(this.nativeRef, p0, p1);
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

        @Override
        public void stopSdk()
        {
            native_stopSdk(this.nativeRef);
        }

        @Override
        public void updateNetworkStatus(NetworkStatus p0)
        {
            native_updateNetworkStatus(this.nativeRef, p0);
        }

        public void _djinni_private_destroy()
        {
            // getAndSet(true) returns the previous value, so only the first caller sees false and
            // calls nativeDestroy; later calls do nothing.
            if (!this.destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable
        {
            // Covers owners that never called _djinni_private_destroy; if it already ran, the flag
            // makes this a no-op.
            _djinni_private_destroy();
            super.finalize();
        }
    }
}
