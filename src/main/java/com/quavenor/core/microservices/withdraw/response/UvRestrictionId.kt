/*
 * Wraps the server's restriction id string so that Gson reads and writes it as a bare JSON string
 * through its own adapter, and Android parcels carry it by hand as a single string.
 */
package com.quavenor.core.microservices.withdraw.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Id of a user-verification restriction on a withdrawal method (the server's text id, kept as
 * it comes).
 */
@JsonAdapter(UvRestrictionId.Adapter::class)
data class UvRestrictionId(val serverValue: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(serverValue)
    }

    companion object CREATOR : Parcelable.Creator<UvRestrictionId> {
        /**
         * A null string read from the parcel becomes an empty id.
         */
        override fun createFromParcel(source: Parcel): UvRestrictionId = UvRestrictionId(source.readString().orEmpty())

        override fun newArray(size: Int): Array<UvRestrictionId?> = arrayOfNulls(size)
    }

    class Adapter : TypeAdapter<UvRestrictionId>() {
        override fun write(out: JsonWriter, value: UvRestrictionId?) {
            // A null value writes JSON null.
            out.value(value?.serverValue)
        }

        /**
         * Reads the next token as a string; a numeric token comes back as its text.
         */
        override fun read(reader: JsonReader): UvRestrictionId = UvRestrictionId(reader.nextString())
    }
}
