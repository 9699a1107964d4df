package app.consent.ui

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

/**
 * Purpose/Vendor state bag stored during Didomi Consent UI sessions.
 *
 */
class ConsentSelection {

  /**
   * Makes loadFromToken a no-op on later calls, keeping the user's edits; only reset() clears it.
   */
  private var loaded = false

  var enabledPurposes: MutableSet<Purpose> = mutableSetOf()
  var disabledPurposes: MutableSet<Purpose> = mutableSetOf()
  var enabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()
  var disabledLegIntPurposes: MutableSet<Purpose> = mutableSetOf()

  var enabledVendors: MutableSet<Vendor> = mutableSetOf()
  var disabledVendors: MutableSet<Vendor> = mutableSetOf()
  var enabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()
  var disabledLegIntVendors: MutableSet<Vendor> = mutableSetOf()

  fun reset() {
    loaded = false

    enabledPurposes = mutableSetOf()
    disabledPurposes = mutableSetOf()
    enabledLegIntPurposes = mutableSetOf()
    disabledLegIntPurposes = mutableSetOf()

    enabledVendors = mutableSetOf()
    disabledVendors = mutableSetOf()
    enabledLegIntVendors = mutableSetOf()
    disabledLegIntVendors = mutableSetOf()
  }

  // region #loadFromToken(ConsentToken)

  /**
   * Loads item references from a [ConsentToken] instance
   *
   */
  fun loadFromToken(
    consentToken: ConsentToken,
    includedPurposes: Collection<Purpose>?,
    excludedLegitimatePurposes: Collection<Purpose>?
  ) {

    // skip if session is already loaded
    if (loaded) return

    // load collection references
    enabledPurposes = consentToken.enabledPurposes.values
      .filter { includedPurposes?.containsPurposeId(it) == true }
      .toMutableSet()

    // Like enabledPurposes, a purpose is kept only if includedPurposes holds its id; a null list
    // leaves both sets empty.
    disabledPurposes = consentToken.disabledPurposes.values
      .filter { includedPurposes?.containsPurposeId(it) == true }
      .toMutableSet()

    // Vendors are taken from the token unfiltered.
    enabledVendors = consentToken.enabledVendors.values.toMutableSet()
    disabledVendors = consentToken.disabledVendors.values.toMutableSet()

    splitLegitimatePurposes(consentToken, excludedLegitimatePurposes)

    enabledLegIntVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
    disabledLegIntVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()

    // Set last, so a throw above leaves the session loadable again.
    loaded = true
  }

  private fun splitLegitimatePurposes(
    consentToken: ConsentToken,
    excludedLegitimatePurposes: Collection<Purpose>?
  ) {
    // Example: excluded {A, B}, with B disabled for legitimate interest in the token, gives
    // enabled {A} and disabled {B}.
    if (excludedLegitimatePurposes != null && !consentToken.hasNoLegitimateChoices) {
      val disabledLegitimatePurposes: Collection<Purpose> =
        consentToken.disabledLegitimatePurposes.values

      val (disabled, enabled) = excludedLegitimatePurposes.partition {
        disabledLegitimatePurposes.containsPurposeId(it)
      }

      enabledLegIntPurposes = enabled.toMutableSet()
      disabledLegIntPurposes = disabled.toMutableSet()
    } else {
      // With no split, every excluded purpose counts as enabled; a null list leaves both sets
      // empty.
      enabledLegIntPurposes = excludedLegitimatePurposes?.toMutableSet() ?: mutableSetOf()
      disabledLegIntPurposes = mutableSetOf()
    }
  }

// endregion

// region #disablePurpose(Purpose)

  /**
   * Removes [Purpose] instance from [enabledPurposes] collection,
   * and adds purpose to [disabledPurposes] collection.
   */
  fun disablePurpose(purpose: Purpose) {
    // Removal goes through the id-matching helper but add uses set equality; the vendor methods
    // use plain equality both ways.
    enabledPurposes.removePurposeById(purpose)
    disabledPurposes.add(purpose)
  }

// endregion

// region #disableVendor(Vendor)

  /**
   * Removes [Vendor] instance from [enabledVendors] collection,
   * and adds the vendor to [disabledVendors] collection.
   */
  fun disableVendor(vendor: Vendor) {
    enabledVendors.remove(vendor)
    disabledVendors.add(vendor)
  }

// endregion

// region #addRequiredConsentPurposes(Set<Purpose>)

  /**
   * Adds [Purpose] instances to [disabledPurposes] collection
   * if they don't exists in [enabledPurposes] collection.
   */
  fun addRequiredConsentPurposes(requiredConsentPurposes: Set<Purpose>) {
    // Required purposes not yet enabled default to disabled; the legitimate-interest variant
    // defaults the other way.
    requiredConsentPurposes.forEach {
      if (!enabledPurposes.containsPurposeId(it)) {
        disabledPurposes.add(it)
      }
    }
  }

// endregion

// region #disableLegIntPurpose(Purpose)

  /**
   * Removes [Purpose] instance from [enabledLegIntPurposes] collection,
   * and adds purpose to [disabledLegIntPurposes] collection.
   */
  fun disableLegIntPurpose(purpose: Purpose) {
    enabledLegIntPurposes.removePurposeById(purpose)
    disabledLegIntPurposes.add(purpose)
  }

// endregion

// region #disableLegIntVendor(Vendor)

  /**
   * Removes [Vendor] instance from [enabledLegIntVendors] collection,
   * and adds vendor to [disabledLegIntVendors] collection.
   */
  fun disableLegIntVendor(vendor: Vendor) {
    enabledLegIntVendors.remove(vendor)
    disabledLegIntVendors.add(vendor)
  }

// endregion

// region #addRequiredConsentVendors(Set<Vendor>)

  /**
   * Adds [Vendor] instances to [disabledVendors] collection
   * if they don't exists in [enabledVendors] collection.
   */
  fun addRequiredConsentVendors(requiredConsentVendors: Set<Vendor>) {
    requiredConsentVendors.forEach {
      if (!enabledVendors.contains(it)) {
        disabledVendors.add(it)
      }
    }
  }

// endregion

// region #enablePurpose(Purpose)

  /**
   * Removes [Purpose] instance from [disabledPurposes] collection,
   * and adds the purpose to [enabledPurposes] collection.
   */
  fun enablePurpose(purpose: Purpose) {
    disabledPurposes.removePurposeById(purpose)
    enabledPurposes.add(purpose)
  }

// endregion

// region #enableVendor(Vendor)

  /**
   * Removes [Vendor] instance from [disabledVendors] collection,
   * and adds the vendor to [enabledVendors] collection.
   */
  fun enableVendor(vendor: Vendor) {
    disabledVendors.remove(vendor)
    enabledVendors.add(vendor)
  }

// endregion

// region #addRequiredLegIntPurposes(Set<Purpose>)

  /**
   * Adds [Purpose] instances to [enabledLegIntPurposes] collection
   * if they don't exists in [disabledLegIntPurposes] collection.
   */
  fun addRequiredLegIntPurposes(requiredLegIntPurposes: Set<Purpose>) {
    // Required purposes default to enabled unless already disabled.
    requiredLegIntPurposes.forEach {
      if (!disabledLegIntPurposes.containsPurposeId(it)) {
        enabledLegIntPurposes.add(it)
      }
    }
  }

// endregion

// region #enableLegIntPurpose(Purpose)

  /**
   * Removes [Purpose] instance from [disabledLegIntPurposes] collection,
   * and adds purpose to [enabledLegIntPurposes] collection.
   */
  fun enableLegIntPurpose(purpose: Purpose) {
    disabledLegIntPurposes.removePurposeById(purpose)
    enabledLegIntPurposes.add(purpose)
  }

// endregion

// region #enableLegIntVendor(Vendor)

  /**
   * Removes [Vendor] instance from [disabledLegIntVendors] collection,
   * and adds vendor to [enabledLegIntVendors] collection.
   */
  fun enableLegIntVendor(vendor: Vendor) {
    disabledLegIntVendors.remove(vendor)
    enabledLegIntVendors.add(vendor)
  }

// endregion

// region #addRequiredLegIntVendors(Set<Vendor>)

  /**
   * Adds [Vendor] instances to [enabledLegIntVendors] collection
   * if they don't exists in [disabledLegIntVendors] collection.
   */
  fun addRequiredLegIntVendors(requiredLegIntVendors: Set<Vendor>) {
    requiredLegIntVendors.forEach {
      if (!disabledLegIntVendors.contains(it)) {
        enabledLegIntVendors.add(it)
      }
    }
  }

// endregion

// region #clearPurpose(Purpose)

  /**
   * Removes [Purpose] instance from [enabledPurposes] collection,
   * and removes from [disabledPurposes] collection.
   */
  fun clearPurpose(purpose: Purpose) {
    // Leaves the purpose in neither set, unlike enable and disable, which always move it into one.
    enabledPurposes.removePurposeById(purpose)
    disabledPurposes.removePurposeById(purpose)
  }

// endregion

// region #clearVendor(Vendor)

  /**
   * Removes [Vendor] instance from [disabledVendors] collection,
   * and removes from [enabledVendors] collection.
   */
  fun clearVendor(vendor: Vendor) {
    enabledVendors.remove(vendor)
    disabledVendors.remove(vendor)
  }

// endregion

  companion object {
    /**
     * One shared instance, so its sets outlive a screen until reset() is called.
     */
    @JvmStatic
    val instance = ConsentSelection()
  }

}
