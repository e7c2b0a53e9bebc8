/*
 * Carries scan metadata as nullable, mutable properties and sends it between Android components
 * through a Parcel, with Java serialization as a second route. writeToParcel writes the nine
 * properties in constructor order, and Creator.createFromParcel reads them back in that same
 * order, so any added or reordered property must change both places together. toString shows only
 * scanReference.
 */
package com.ixrerex.nv.models.automation

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.Date

data class ScanMetaData(
    var country: String? = null,
    var idType: String? = null,
    var channel: String? = null,
    var scanReference: String? = null,
    var startedAt: Date? = null,
    var merchant: String? = null,
    var captureType: String? = null,
    var mobileDeviceDetails: String? = null,
    var prefilledData: Any? = null
) : Parcelable, Serializable {
    
    override fun toString(): String {
        // Only scanReference is printed; the other properties stay out of the text.
        return "ScanMetaData{" + "scanReference='" + scanReference + '\''.toString() + '}'.toString()
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(idType)
        parcel.writeString(channel)
        parcel.writeString(scanReference)
        // Parcel has no writer for Date, so startedAt goes through Java serialization and
        // createFromParcel casts it back to Date?.
        parcel.writeSerializable(startedAt)
        parcel.writeString(merchant)
        parcel.writeString(captureType)
        parcel.writeString(mobileDeviceDetails)
        // prefilledData goes through writeValue, so it has to be a type that Parcel.writeValue
        // accepts.
        parcel.writeValue(prefilledData)
    }
    
    class Creator : Parcelable.Creator<ScanMetaData> {
        override fun createFromParcel(parcel: Parcel): ScanMetaData {
            return ScanMetaData(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date?,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readValue(Any::class.java.classLoader)
            )
        }
        
        override fun newArray(size: Int): Array<ScanMetaData?> {
            return arrayOfNulls(size)
        }
    }
    
    companion object {
        /**
         * JvmField turns CREATOR into a static field, which is where the Parcelable framework
         * looks for it by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ScanMetaData> = Creator()
    }
}
