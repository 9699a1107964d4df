/*
 * Holds a clock and the path of a cs directory inside a base path. The Context constructor uses
 * the app's files directory and a new Clock.
 */
package app.capture;

import android.content.Context;

import app.time.Clock;

import java.io.File;

public final class SessionStorageConfig {
    
    public final String csDirectoryPath;
    public final Clock clock;

    public SessionStorageConfig(Context context) {
        this(new Clock(), context.getFilesDir().getAbsolutePath());
    }

    public SessionStorageConfig(Clock clock, String filesDirPath) {
       
        this.clock = clock;
        this.csDirectoryPath = filesDirPath + File.separator + "cs";
    }
}
