// Stand-in for Piano Analytics' Configuration: not served by the registry.
package io.piano.analytics;

public class Configuration {
    public enum OfflineStorageMode { ALWAYS, REQUIRED, NEVER }

    private final String collectDomain;
    private final int site;
    private final OfflineStorageMode offlineStorageMode;
    private final String visitorId;

    private Configuration(Builder builder) {
        collectDomain = builder.collectDomain;
        site = builder.site;
        offlineStorageMode = builder.offlineStorageMode;
        visitorId = builder.visitorId;
    }

    public String getCollectDomain() {
        return collectDomain;
    }

    public int getSite() {
        return site;
    }

    public OfflineStorageMode getOfflineStorageMode() {
        return offlineStorageMode;
    }

    public String getVisitorId() {
        return visitorId;
    }

    /**
     * This stub's builder keeps only the collect domain, site, offline storage mode and visitor
     * id; the Piano Analytics builder also offers further settings, such as the visitor id type.
     */
    public static class Builder {
        private String collectDomain;
        private int site;
        private OfflineStorageMode offlineStorageMode = OfflineStorageMode.REQUIRED;
        private String visitorId;

        public Builder withCollectDomain(String collectDomain) {
            this.collectDomain = collectDomain;
            return this;
        }

        public Builder withSite(int site) {
            this.site = site;
            return this;
        }

        public Builder withOfflineStorageMode(OfflineStorageMode mode) {
            this.offlineStorageMode = mode;
            return this;
        }

        public Builder withVisitorID(String visitorId) {
            this.visitorId = visitorId;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
