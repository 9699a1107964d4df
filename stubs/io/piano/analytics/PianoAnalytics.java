// Stand-in for Piano Analytics (io.piano:analytics 3.x): not served by the registry.
// The app's code named it by its shrunk names (ow.z_2 ...). Only the members called; nothing is
// sent over the network: each built hit is kept in SENT (and logged) so a run can show it.
package io.piano.analytics;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PianoAnalytics {
    /** Every hit built for sending, in order. */
    public static final List<BuiltModel> SENT = Collections.synchronizedList(new ArrayList<>());

    private static PianoAnalytics instance;

    private final Map<String, Object> properties = new LinkedHashMap<>();
    private final Set<String> includedProperties = new HashSet<>();
    private final Model model;
    private Configuration lastConfiguration;
    private String privacyMode = PrivacyVisitorMode.OPTIN.stringValue();

    private PianoAnalytics(Context context) {
        // The context is ignored here and the visitor id is a new random UUID in each process, so
        // it changes on every launch, whereas the library keeps its visitor id in the device's
        // storage between launches.
        model = new Model(UUID.randomUUID().toString());
    }

    public static synchronized PianoAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new PianoAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public enum PrivacyVisitorMode {
        OPTIN("optin"),
        OPTOUT("optout"),
        NO_CONSENT("no-consent"),
        NO_STORAGE("no-storage"),
        EXEMPT("exempt");

        private final String value;

        PrivacyVisitorMode(String value) {
            this.value = value;
        }

        public String stringValue() {
            return value;
        }
    }

    public interface OnWorkListener {
        default boolean onBeforeBuild(Model model) {
            return true;
        }

        default boolean onBeforeSend(BuiltModel built, Map<String, BuiltModel> stored) {
            return true;
        }
    }

    public interface OnGetModelListener {
        void onModelAvailable(Model model);
    }

    public void privacySetMode(String mode) {
        privacyMode = mode;
    }

    public String getPrivacyMode() {
        return privacyMode;
    }

    public void privacyIncludeProperties(String[] keys) {
        includedProperties.addAll(Arrays.asList(keys));
    }

    public void setProperties(Map<String, ?> data) {
        properties.putAll(data);
    }

    public void getModel(OnGetModelListener listener) {
        listener.onModelAvailable(model);
    }

    /** Sends what was stored while offline; the stand-in keeps no offline store. */
    public void sendOfflineData() {
    }

    /** Sends with the configuration last used. */
    public void sendEvent(Event event) {
        if (lastConfiguration == null) {
            throw new IllegalStateException("no configuration yet");
        }
        sendEvent(event, lastConfiguration, null);
    }

    public void sendEvent(Event event, Configuration configuration) {
        sendEvent(event, configuration, null);
    }

    public void sendEvent(Event event, Configuration configuration, OnWorkListener listener) {
        lastConfiguration = configuration;
        if (listener != null && !listener.onBeforeBuild(model)) return;
        Map<String, Object> data = new LinkedHashMap<>(properties);
        data.putAll(event.getData());
        // Without consent only the properties the app declared as exempt leave the device.
        if (!PrivacyVisitorMode.OPTIN.stringValue().equals(privacyMode)) {
            data.keySet().retainAll(includedProperties);
        }
        String uri = "https://" + configuration.getCollectDomain() + "/event?s=" + configuration.getSite()
                + "&idclient=" + (PrivacyVisitorMode.OPTIN.stringValue().equals(privacyMode) ? model.getVisitorId() : "Consent-NO");
        BuiltModel built = new BuiltModel(uri, event.getName(), data);
        if (listener != null && !listener.onBeforeSend(built, Collections.emptyMap())) return;
        SENT.add(built);
        Log.i("PianoStandIn", uri + " " + event.getName() + " " + data);
    }
}
