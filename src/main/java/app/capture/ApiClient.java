package app.capture;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts one batch to the collect route; true when the server took it (2xx). */
public final class ApiClient {
    public final ModelMapper mapper;
    public final Logger logger = new Logger("ApiClient");

    public ApiClient(ModelMapper mapper) {
        this.mapper = mapper;
    }

    public boolean post(String url, StoredBatch batch) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mapper.toRequestBody(batch));
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            logger.error(e, "Cannot post the batch to %s", url);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
