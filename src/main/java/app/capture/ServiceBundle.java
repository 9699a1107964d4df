/*
 * Holder that pairs a NetworkClient with a ConfigStore in final fields so both travel as one
 * value; neither argument is null-checked.
 */
package app.capture;

public final class ServiceBundle {
    public final NetworkClient networkClient;
    public final ConfigStore configStore;

    public ServiceBundle(NetworkClient networkClient, ConfigStore configStore) {
        this.networkClient = networkClient;
        this.configStore = configStore;
    }
}
