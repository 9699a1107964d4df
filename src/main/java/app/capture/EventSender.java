/*
 * Collects events while capture runs, serialises each one, passes the JSON to every consumer and
 * buffers it until flush writes the buffer as one stored batch and starts an upload on the SDK's
 * single worker thread. The constructor makes the sender the session's event sink and a lifecycle
 * listener, so it must exist before SessionTracker.startSession runs. send, flush and clear are
 * synchronized, so two threads never change the pending list at once.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;

import androidx.core.util.Consumer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the session's events: each is serialised (EventJsonProxy), handed to the client-mode
 * consumers and kept until BATCH_SIZE events (or an activity pause) are written as one batch
 * under files/cs/replay. Stored batches are posted to the collect route when one is set.
 */
public final class EventSender implements ValueConsumer<AnalyticsEvent.EventBuilder<?>>, ActivityLifecycleTracker.Listener {
    public static final int BATCH_SIZE = 10;
    public final Application application;
    public final ApiClient apiClient;
    public final PathGenerator pathGenerator;
    public final SessionTracker sessionTracker;
    public final ThemeProvider clock;
    public final ObservableValue<?> features;
    public final NetworkModule networkModule;
    public final SdkScope scope;
    public final List<Consumer<JSONObject>> consumers;
    public final EventQueueHolder queueHolder;
    public final DeviceInfo deviceInfo;
    public final ActivityLifecycleTracker lifecycleTracker;
    public final PreferencesStore preferences;
    public final AppStorage storage;
    public final Logger logger = new Logger("EventSender");
    public final List<JSONObject> pendingEvents = new ArrayList<>();

    public EventSender(Application application, ApiClient apiClient, PathGenerator pathGenerator, SessionTracker sessionTracker, ThemeProvider clock, ObservableValue<?> features, NetworkModule networkModule, SdkScope scope, List<Consumer<JSONObject>> consumers, EventQueueHolder queueHolder, DeviceInfo deviceInfo, ActivityLifecycleTracker lifecycleTracker, PreferencesStore preferences) {
        this.application = application;
        this.apiClient = apiClient;
        this.pathGenerator = pathGenerator;
        this.sessionTracker = sessionTracker;
        this.clock = clock;
        this.features = features;
        this.networkModule = networkModule;
        this.scope = scope;
        this.consumers = consumers;
        this.queueHolder = queueHolder;
        this.deviceInfo = deviceInfo;
        this.lifecycleTracker = lifecycleTracker;
        this.preferences = preferences;
        // Storage comes from the application's ServiceLocator, not from the constructor's
        // arguments.
        this.storage = ServiceLocator.getInstance(application).getStorage();
        sessionTracker.eventSink = this;
        lifecycleTracker.addListener(this);
    }

    /** An event builder from the SDK: built and sent while capture runs. */
    @Override
    public void accept(AnalyticsEvent.EventBuilder<?> builder) {
        // When capture is off, the builder is dropped without being built.
        if (sessionTracker.capturing) {
            send(builder.build());
        }
    }

    public synchronized void send(AnalyticsEvent event) {
        JSONObject json = EventJsonProxy.serialize(event);
        if (json == null) {
            return;
        }
        // Dispatch happens only for events that serialised; the same JSON object goes to the
        // pending list and to each consumer, so a consumer that changes it also changes the stored
        // batch.
        event.dispatch();
        pendingEvents.add(json);
        for (Consumer<JSONObject> consumer : consumers) {
            consumer.accept(json);
        }
        // With BATCH_SIZE 10 the tenth send flushes, so at most nine events wait in memory between
        // flushes.
        if (pendingEvents.size() >= BATCH_SIZE) {
            flush();
        }
    }

    /** Writes the pending events as one batch. */
    public synchronized void flush() {
        if (pendingEvents.isEmpty()) {
            return;
        }
        // The user id and session number are read at flush time, so events buffered before
        // startSession are stored under the new session's number if they are flushed after it; the
        // list is copied before clear empties it.
        StoredBatch batch = new StoredBatch(sessionTracker.userIdStore.getUserId(), sessionTracker.sessionNumber, new ArrayList<>(pendingEvents));
        pendingEvents.clear();
        storage.batchWriter.storeBatch(batch);
        storage.batchWriter.enforceSizeLimit();
        // Every flush starts an upload, which posts all stored batches, not only this one.
        upload();
    }

    /** Drops the pending events and every stored batch. */
    public synchronized void clear() {
        pendingEvents.clear();
        storage.clear();
    }

    /** Posts the stored batches in order, deleting each one the server took; stops at a refusal. */
    public void upload() {
        String url = networkModule.collectUrl();
        if (url == null) {
            return;
        }
        // Runs on the single worker thread, so two uploads never overlap; a refused batch and
        // every batch after it stay on disk for the next upload, in the same order.
        scope.launch(() -> {
            BatchWriterReader writer = storage.batchWriter;
            for (Long id : writer.listStoredIds()) {
                if (!apiClient.post(url, writer.loadBatch(id))) {
                    break;
                }
                writer.deleteFile(id);
            }
        });
    }

    @Override
    public void onActivityPaused(Activity activity) {
        flush();
    }

    @Override
    public void onAppShown() {
        accept(new AppShownEvent.AppShownEventBuilder());
    }

    @Override
    public void onAppHidden() {
        accept(new AppHideEvent.Builder());
        // Flushing right after the hide event puts it into a stored batch at once.
        flush();
    }
}
