/*
 * Holds a Bridge and a logger tagged BridgeEventProcessor, plus a static instance, handler and
 * event name that stay null until assigned.
 */
package app.capture;


public final class BridgeEventProcessor {
    public static BridgeEventProcessor instance;
    public final Bridge bridge;
    public BridgeHandler bridgeHandler;
    public final Logger logger;

    public String eventName;

    public BridgeEventProcessor(Bridge bridge) {
        this.logger = new Logger("BridgeEventProcessor");
        this.bridge = bridge;
    }
}
