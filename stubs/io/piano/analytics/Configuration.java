// Stand-in for the Piano Analytics SDK's Configuration (io.piano:analytics): not served by the registry.
package io.piano.analytics;

/** Where events go: the site id, the collect domain and the visitor id. */
public final class Configuration {
    private final int site;
    private final String collectDomain;
    private final String visitorId;

    private Configuration(int site, String collectDomain, String visitorId) {
        this.site = site;
        this.collectDomain = collectDomain;
        this.visitorId = visitorId;
    }

    public int getSite() { return site; }
    public String getCollectDomain() { return collectDomain; }
    public String getVisitorId() { return visitorId; }

    public static final class Builder {
        private int site;
        private String collectDomain;
        private String visitorId;

        public Builder withSite(int site) { this.site = site; return this; }
        public Builder withCollectDomain(String collectDomain) { this.collectDomain = collectDomain; return this; }
        public Builder withVisitorID(String visitorId) { this.visitorId = visitorId; return this; }
        public Configuration build() { return new Configuration(site, collectDomain, visitorId); }
    }
}
