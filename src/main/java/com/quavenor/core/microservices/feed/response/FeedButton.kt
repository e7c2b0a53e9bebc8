/*
 * A feed card's button text and link, parsed by Gson and carried in a Parcel; both fields may be
 * null.
 */
package com.quavenor.core.microservices.feed.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** The call-to-action button of a feed card: its text and the link it opens. */
data class FeedButton(
    @SerializedName("text") val text: String? = null,
    @SerializedName("link") val link: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<FeedButton> {
        /**
         * Reads text then link, the order writeToParcel writes them; nulls stay null.
         */
        override fun createFromParcel(source: Parcel): FeedButton = FeedButton(source.readString(), source.readString())

        override fun newArray(size: Int): Array<FeedButton?> = arrayOfNulls(size)
    }
}
