/*
 * Carries an analytics event name and its JSON parameters across a Parcel. writeToParcel writes
 * the name, then an int presence marker, then the parameters as JSON text. Creator reads those
 * fields back in the same order and rebuilds the JSON with Core's Gson instance. CREATOR is
 * published as a static field so the Parcelable machinery can find it.
 */
package com.quavenor.videoplayer

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavenor.core.Core

class VideoPlayerAnalyticsData(
        val params: JsonObject,
        val name: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here must match the read order in createFromParcel.
        dest.writeString(name)
        // params are written as a presence marker followed by their JSON text
        val json: JsonElement? = params
        if (json != null) {
            dest.writeInt(1)
            dest.writeString(json.toString())
        } else {
            dest.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<VideoPlayerAnalyticsData> {
        override fun createFromParcel(parcel: Parcel): VideoPlayerAnalyticsData {
            val name = parcel.readString()
            // A marker of 1 means a JSON string follows, and any other value means no string was
            // written.
            val json: JsonElement? = if (parcel.readInt() == 1) {
                val text = parcel.readString()!!
                Core.instance.gson.fromJson(text, JsonElement::class.java)
            } else {
                null
            }
            return VideoPlayerAnalyticsData(json as JsonObject, name!!)
        }

        override fun newArray(size: Int): Array<VideoPlayerAnalyticsData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is what Android's Parcelable
         * lookup expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VideoPlayerAnalyticsData> = Creator()
    }
}
