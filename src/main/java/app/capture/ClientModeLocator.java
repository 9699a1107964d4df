/*
 * Keeps one client-mode manager, built on the preferences store of ComposeState, for the current
 * application context.
 */
package app.capture;

import android.content.Context;

import com.solraren.android.internal.features.clientmode.manager.ClientModeManagerImpl;

/** The client-mode module: one client-mode manager on the SDK's preferences per application. */
public final class ClientModeLocator {
    private static ClientModeLocator instance;
    private final Context application;
    private final ClientModeManagerImpl clientModeManager;

    private ClientModeLocator(Context application) {
        this.application = application;
        this.clientModeManager = new ClientModeManagerImpl(ComposeState.getInstance(application).preferencesStore);
    }

    public static synchronized ClientModeLocator getInstance(Context context) {
        Context application = context.getApplicationContext();
        // Keyed on the application context: a different application context builds a new locator
        // and manager, while any other context of the same app returns the cached one.
        if (instance == null || instance.application != application) {
            instance = new ClientModeLocator(application);
        }
        return instance;
    }

    /**
     * Typed as Object, so a caller must cast it to use the manager.
     */
    public Object getClientModeManager() {
        return clientModeManager;
    }
}
