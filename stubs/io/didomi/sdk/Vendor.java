// Stand-in for the Didomi SDK's io.didomi.sdk.Vendor: not served by the registry.
// A vendor (IAB, Didomi or custom) with the purposes it asks consent or legitimate interest for.
// Equality is by id.
package io.didomi.sdk;

import io.didomi.sdk.models.DeviceStorageDisclosures;
import io.didomi.sdk.models.VendorNamespaces;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Vendor {
    private String id;
    private final String name;
    private final String privacyPolicyUrl;
    private String namespace;
    private VendorNamespaces namespaces;
    private List<String> purposeIds;
    private List<String> legIntPurposeIds;
    private String iabId;
    private final List<String> flexiblePurposeIds;
    private final List<String> specialPurposeIds;
    private final List<String> featureIds;
    private List<String> specialFeatureIds;
    private List<String> essentialPurposeIds;
    private final Long cookieMaxAgeSeconds;
    private final boolean usesNonCookieAccess;
    private final String deviceStorageDisclosureUrl;
    private DeviceStorageDisclosures deviceStorageDisclosures;
    private boolean deviceStorageDisclosureComplete;

    public Vendor(String id, String name, String privacyPolicyUrl, String namespace, VendorNamespaces namespaces,
                  List<String> purposeIds, List<String> legIntPurposeIds, String iabId,
                  List<String> flexiblePurposeIds, List<String> specialPurposeIds, List<String> featureIds,
                  List<String> specialFeatureIds, List<String> essentialPurposeIds, Long cookieMaxAgeSeconds,
                  boolean usesNonCookieAccess, String deviceStorageDisclosureUrl) {
        this.id = id;
        this.name = name;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.namespace = namespace;
        this.namespaces = namespaces;
        this.purposeIds = purposeIds == null ? new ArrayList<>() : purposeIds;
        this.legIntPurposeIds = legIntPurposeIds == null ? new ArrayList<>() : legIntPurposeIds;
        this.iabId = iabId;
        this.flexiblePurposeIds = flexiblePurposeIds == null ? new ArrayList<>() : flexiblePurposeIds;
        this.specialPurposeIds = specialPurposeIds == null ? new ArrayList<>() : specialPurposeIds;
        this.featureIds = featureIds == null ? new ArrayList<>() : featureIds;
        this.specialFeatureIds = specialFeatureIds == null ? new ArrayList<>() : specialFeatureIds;
        this.essentialPurposeIds = essentialPurposeIds == null ? new ArrayList<>() : essentialPurposeIds;
        this.cookieMaxAgeSeconds = cookieMaxAgeSeconds;
        this.usesNonCookieAccess = usesNonCookieAccess;
        this.deviceStorageDisclosureUrl = deviceStorageDisclosureUrl;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public String getPrivacyPolicyUrl() { return privacyPolicyUrl; }
    public String getNamespace() { return namespace; }
    public void setNamespace(String namespace) { this.namespace = namespace; }
    public VendorNamespaces getNamespaces() { return namespaces; }
    public void setNamespaces(VendorNamespaces namespaces) { this.namespaces = namespaces; }
    public List<String> getPurposeIds() { return purposeIds; }
    public void setPurposeIds(List<String> ids) { this.purposeIds = ids; }
    public List<String> getLegIntPurposeIds() { return legIntPurposeIds; }
    public void setLegIntPurposeIds(List<String> ids) { this.legIntPurposeIds = ids; }
    public String getIabId() { return iabId; }
    public void setIabId(String iabId) { this.iabId = iabId; }
    public List<String> getFlexiblePurposeIds() { return flexiblePurposeIds; }
    public List<String> getSpecialPurposeIds() { return specialPurposeIds; }
    public List<String> getFeatureIds() { return featureIds; }
    public List<String> getSpecialFeatureIds() { return specialFeatureIds; }
    public void setSpecialFeatureIds(List<String> ids) { this.specialFeatureIds = ids; }
    public List<String> getEssentialPurposeIds() { return essentialPurposeIds; }
    public void setEssentialPurposeIds(List<String> ids) { this.essentialPurposeIds = ids; }
    public Long getCookieMaxAgeSeconds() { return cookieMaxAgeSeconds; }
    public boolean getUsesNonCookieAccess() { return usesNonCookieAccess; }
    public String getDeviceStorageDisclosureUrl() { return deviceStorageDisclosureUrl; }
    public DeviceStorageDisclosures getDeviceStorageDisclosures() { return deviceStorageDisclosures; }
    public void setDeviceStorageDisclosures(DeviceStorageDisclosures d) { this.deviceStorageDisclosures = d; }
    public boolean isDeviceStorageDisclosureComplete() { return deviceStorageDisclosureComplete; }
    public void setDeviceStorageDisclosureComplete(boolean complete) { this.deviceStorageDisclosureComplete = complete; }
    public boolean isIABVendor() { return "iab".equals(namespace); }

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Vendor && Objects.equals(id, ((Vendor) o).id));
    }
    @Override public int hashCode() { return Objects.hashCode(id); }
    @Override public String toString() { return "Vendor(" + id + ")"; }
}
