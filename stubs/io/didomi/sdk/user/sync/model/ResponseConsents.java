// Stand-in for the Didomi SDK's io.didomi.sdk.user.sync.model.ResponseConsents: not served by the registry.
// The consent choices a sync response carries (ids of enabled / disabled purposes and vendors).
package io.didomi.sdk.user.sync.model;

import com.google.gson.annotations.SerializedName;
import java.util.Set;

public class ResponseConsents {
    @SerializedName("purposes_enabled") private Set<String> enabledPurposes;
    @SerializedName("purposes_disabled") private Set<String> disabledPurposes;
    @SerializedName("purposes_li_enabled") private Set<String> enabledLiPurposes;
    @SerializedName("purposes_li_disabled") private Set<String> disabledLiPurposes;
    @SerializedName("vendors_enabled") private Set<String> enabledVendors;
    @SerializedName("vendors_disabled") private Set<String> disabledVendors;
    @SerializedName("vendors_li_enabled") private Set<String> enabledLiVendors;
    @SerializedName("vendors_li_disabled") private Set<String> disabledLiVendors;

    public Set<String> getEnabledPurposes() { return enabledPurposes; }
    public Set<String> getDisabledPurposes() { return disabledPurposes; }
    public Set<String> getEnabledLiPurposes() { return enabledLiPurposes; }
    public Set<String> getDisabledLiPurposes() { return disabledLiPurposes; }
    public Set<String> getEnabledVendors() { return enabledVendors; }
    public Set<String> getDisabledVendors() { return disabledVendors; }
    public Set<String> getEnabledLiVendors() { return enabledLiVendors; }
    public Set<String> getDisabledLiVendors() { return disabledLiVendors; }
}
