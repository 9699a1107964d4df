/*
 * Getters over the vendor list, plus one write: notifyPolicyUpdate, through which normalizeVendors
 * records the vendor count. All maps are keyed by string ids.
 */
package app.consent.ui;

import io.didomi.sdk.Vendor;
import java.util.Map;

/**
 * The IAB global vendor list (TCF v2) as the consent store and the TCF string encoder read it.
 * Implemented by {@link IABConfigurationTCFV2}, which Gson fills from the vendor-list JSON.
 */
public interface IabConfiguration {
    int getVersion();
    int getTcfPolicyVersion();
    int getVendorCount();
    /**
     * normalizeVendors passes the highest numeric IAB vendor id here, or 0 when there is none.
     */
    void notifyPolicyUpdate(int vendorsCount);
    Map<String, InternalPurpose> getFeatures();
    Map<String, InternalPurpose> getSpecialFeatures();
    Map<String, InternalPurpose> getPurposes();
    Map<String, InternalPurpose> getSpecialPurposes();
    /** The purposes a vendor may claim under legitimate interest: the same definitions as the consent purposes. */
    default Map<String, InternalPurpose> getLegIntPurposes() { return getPurposes(); }
    Map<String, Vendor> getVendors();
    String getLastUpdated();
}
