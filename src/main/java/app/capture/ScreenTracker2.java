package app.capture;

/** Screen views the app sends by name, with its custom variables, while capture runs. */
public final class ScreenTracker2 {
    public final SessionTracker sessionTracker;
    public final ConfigValue screenState;
    public final AppStorage storage;

    public ScreenTracker2(SessionTracker sessionTracker, ConfigValue screenState, AppStorage storage) {
        this.sessionTracker = sessionTracker;
        this.screenState = screenState;
        this.storage = storage;
    }

    public void send(String screenName, CustomVar[] customVars) {
        long now = screenState.clock.now();
        screenState.currentScreen = new CustomScreenData(screenName, customVars);
        if (!sessionTracker.capturing) {
            return;
        }
        ScreenViewEvent.Builder builder = new ScreenViewEvent.Builder();
        builder.timestamp = now;
        builder.screenNumber = sessionTracker.nextScreenNumber();
        builder.screenName = screenName;
        builder.customVars = customVars;
        screenState.setCurrentScreen(screenState.currentScreen, now);
        sessionTracker.eventSink.accept(builder);
    }
}
