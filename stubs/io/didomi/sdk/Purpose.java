// Stand-in for the Didomi SDK's io.didomi.sdk.Purpose: not served by the registry.
// A purpose of the consent notice (IAB, custom or special feature). Equality is by id.
package io.didomi.sdk;

import android.os.Parcel;
import app.consent.ui.DescriptiveItem;
import java.util.Objects;

public class Purpose implements DescriptiveItem {
    private final String id;
    private final String iabId;
    private String name;
    private String description;
    private String descriptionLegal;
    private final boolean specialFeature;
    private boolean essential;
    private boolean consent;
    private boolean legitimateInterest;
    private final String type;
    private final boolean reversePolarity;
    private io.didomi.sdk.purpose.common.model.PurposeCategory category;

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal,
                   boolean isSpecialFeature, boolean isEssential, boolean isConsent, boolean isLegitimateInterest,
                   String type, boolean reversePolarity) {
        this.id = id;
        this.iabId = iabId;
        this.name = name == null ? "" : name;
        this.description = description == null ? "" : description;
        this.descriptionLegal = descriptionLegal == null ? "" : descriptionLegal;
        this.specialFeature = isSpecialFeature;
        this.essential = isEssential;
        this.consent = isConsent;
        this.legitimateInterest = isLegitimateInterest;
        this.type = type;
        this.reversePolarity = reversePolarity;
    }

    public Purpose(String id, String iabId, String name, String description, String descriptionLegal, boolean isSpecialFeature) {
        this(id, iabId, name, description, descriptionLegal, isSpecialFeature, false, true, false, null, false);
    }

    public Purpose(String id, String iabId, String name, String description) {
        this(id, iabId, name, description, "", false);
    }

    public String getId() { return id; }
    public String getIabId() { return iabId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getDescriptionLegal() { return descriptionLegal; }
    public void setDescriptionLegal(String descriptionLegal) { this.descriptionLegal = descriptionLegal; }
    public boolean isConsentNotEssential() { return consent && !essential; }
    public boolean isLegitimateInterestNotEssential() { return legitimateInterest && !essential; }
    public boolean isSpecialFeature() { return specialFeature; }
    public boolean isEssential() { return essential; }
    public void setEssential(boolean essential) { this.essential = essential; }
    public boolean isConsent() { return consent; }
    public boolean getConsent() { return consent; }
    public void setConsent(boolean consent) { this.consent = consent; }
    public boolean isLegitimateInterest() { return legitimateInterest; }
    public boolean getLegitimateInterest() { return legitimateInterest; }
    public void setLegitimateInterest(boolean legitimateInterest) { this.legitimateInterest = legitimateInterest; }
    public String getType() { return type; }
    public boolean getReversePolarity() { return reversePolarity; }
    public boolean isPersonalDataPurpose() { return "personal_data".equals(type); }
    /** Collected on legitimate interest only: its toggle has no unset middle state. */
    public boolean isLegitimateInterestOnly() { return legitimateInterest && !consent; }
    /** The preferences category the purpose is shown under, if any. */
    public io.didomi.sdk.purpose.common.model.PurposeCategory getCategory() { return category; }
    public void setCategory(io.didomi.sdk.purpose.common.model.PurposeCategory category) { this.category = category; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id); dest.writeString(iabId); dest.writeString(name); dest.writeString(description);
        dest.writeString(descriptionLegal); dest.writeInt(specialFeature ? 1 : 0); dest.writeInt(essential ? 1 : 0);
        dest.writeInt(consent ? 1 : 0); dest.writeInt(legitimateInterest ? 1 : 0); dest.writeString(type);
        dest.writeInt(reversePolarity ? 1 : 0);
    }
    public static final Creator<Purpose> CREATOR = new Creator<Purpose>() {
        @Override public Purpose createFromParcel(Parcel in) {
            return new Purpose(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readInt() == 1, in.readString(), in.readInt() == 1);
        }
        @Override public Purpose[] newArray(int size) { return new Purpose[size]; }
    };

    @Override public boolean equals(Object o) {
        return this == o || (o instanceof Purpose && Objects.equals(id, ((Purpose) o).id));
    }
    @Override public int hashCode() { return Objects.hashCode(id); }
    @Override public String toString() { return "Purpose(" + id + ")"; }
}
