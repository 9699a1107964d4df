// Stand-in for com.getkeepsafe.relinker:relinker:1.4.5 (ReLinker): the registry serves it, but the
// build's library list does not have it yet. Delete this folder once the library is added to
// android-deps.txt. Only the calls of the delivery client (LumenReLinker) are here; like the
// library, loading goes through System.loadLibrary and a failure is thrown (or handed to the
// listener, on a thread of its own).
package com.getkeepsafe.relinker;

import android.content.Context;

public class ReLinker {

    public interface LoadListener {
        void success();

        void failure(Throwable t);
    }

    public static void loadLibrary(final Context context, final String library) {
        if (context == null) throw new IllegalArgumentException("Given context is null");
        if (library == null || library.isEmpty()) throw new IllegalArgumentException("Given library is either null or empty");
        System.loadLibrary(library);
    }

    public static void loadLibrary(final Context context, final String library, final LoadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadLibrary(context, library);
                } catch (UnsatisfiedLinkError | RuntimeException e) {
                    listener.failure(e);
                    return;
                }
                listener.success();
            }
        }).start();
    }
}
