/*
 * Converts Parcelable objects and bitmaps to and from byte arrays. Parcelables go through a
 * Parcel: convertToBytes marshalls one, and convertFromBytes unmarshalls the bytes and rebuilds
 * the object through the static CREATOR field that reflection finds on the type. Decoding must
 * therefore use the same type that was encoded. Bitmaps are compressed to JPEG at quality 100 and
 * decoded back with BitmapFactory.
 */
package fr.telrobex.player.offline.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import fr.telrobex.player.util.logger.Log
import java.io.ByteArrayOutputStream

object DataUtil {

    @PublishedApi
    internal const val MAX_BYTE_ARRAY_SIZE = 100000

    inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> {
        val creator = T::class.java.getField("CREATOR").get(null)
        return creator as Parcelable.Creator<T>
    }

    fun convertToBytes(parceable: Parcelable): ByteArray {
        val parcel = Parcel.obtain()
        parceable.writeToParcel(parcel, 0)
        val bytes = parcel.marshall()
        parcel.recycle()
        return bytes
    }

    inline fun <reified T : Parcelable> convertFromBytes(bytes: ByteArray): T? {
        if (bytes.size > MAX_BYTE_ARRAY_SIZE) {
            return null
        }
        return try {
            val parcel = Parcel.obtain()
            parcel.unmarshall(bytes, 0, bytes.size)
            // unmarshall leaves the read position at the end of the data, so without this rewind
            // createFromParcel would start reading past the content.
            parcel.setDataPosition(0)
            val creator = T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<*>
            val item = creator.createFromParcel(parcel)
            parcel.recycle()
            item as T?
        } catch (ex: Exception) {
            Log.e("DataUtil", "Unable to convert from bytes $bytes ${ex.stackTrace}")
            null
        }
    }

    fun toByteArray(bitmap: Bitmap): ByteArray {
        ByteArrayOutputStream().apply {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            return toByteArray()
        }
    }

    fun toBitmap(bytes: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
