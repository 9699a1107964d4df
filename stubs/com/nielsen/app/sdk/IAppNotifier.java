// Stand-in for the Nielsen App SDK (com.nielsenappsdk:globalx): not served by the registry.
package com.nielsen.app.sdk;

public interface IAppNotifier {
    void onAppSdkEvent(long timestamp, int code, String description);
}
