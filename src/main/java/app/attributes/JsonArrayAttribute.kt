/*
 * Holds an attribute built from JSON or restored from a Parcel, with both paths handled by
 * BaseAttribute, and exposes its value as a JSON array.
 */
package app.attributes

import android.os.Parcel
import android.os.Parcelable
import app.attributes.base.BaseAttribute
import org.json.JSONArray
import org.json.JSONObject

class JsonArrayAttribute : BaseAttribute {

  constructor(jsonObject: JSONObject) : super(jsonObject)

  private constructor(parcel: Parcel) : super(parcel)

  // A non-empty value becomes a single-element array, anything else an empty one.
  override fun toJsonArray(): Any {
    return if (value?.isNotEmpty() == true) {
      JSONArray(listOf(value))
    } else {
      JSONArray()
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * The companion is named CREATOR so that Android finds it when unparceling. It rebuilds
   * instances through the private Parcel constructor, and newArray returns null slots for the
   * framework to fill.
   */
  companion object CREATOR : Parcelable.Creator<JsonArrayAttribute> {
    override fun createFromParcel(source: Parcel): JsonArrayAttribute {
      return JsonArrayAttribute(source)
    }

    override fun newArray(size: Int): Array<JsonArrayAttribute?> {
      return arrayOfNulls(size)
    }
  }
}
