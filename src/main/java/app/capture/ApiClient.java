/*
 * Turns a stored batch into a request body with the mapper and posts it through its own
 * HttpClient.
 */
package app.capture;

/** Posts one batch to the collect route; true when the server took it (2xx). */
public final class ApiClient {
    public final ModelMapper mapper;
    public final HttpClient httpClient = new HttpClient();

    public ApiClient(ModelMapper mapper) {
        this.mapper = mapper;
    }

    public boolean post(String url, StoredBatch batch) {
        return httpClient.post(url, mapper.toRequestBody(batch));
    }
}
