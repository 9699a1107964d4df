/*
 * Sends one POST with a UTF-8 JSON body over HttpURLConnection and reports success as a boolean
 * instead of throwing.
 */
package app.capture;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts a JSON body; true when the server took it (2xx). */
public final class HttpClient {
    public final Logger logger = new Logger("HttpClient");

    public boolean post(String url, byte[] body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Reading the code sends the request; 204 counts as success, while 304 or 500 returns
            // false.
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            logger.error(e, "Cannot post to %s", url);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
