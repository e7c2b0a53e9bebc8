/*
 * Maps server type strings to enum constants for Gson JSON and passes the constants between
 * Android components as Parcelables. JSON goes through Adapter and fromServerValue using
 * serverValue, while parcels carry the constant name instead.
 */
package com.quavenor.core.microservices.billing.response.extraparams

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

@JsonAdapter(PropertyType.Adapter::class)
enum class PropertyType(val serverValue: String) : Parcelable {
    PHONE("phone"),
    ENUM_TYPE("enum"),
    STRING_TYPE("string"),
    INTEGER_TYPE("integer"),
    DIGITS_TYPE("digits"),
    SELECT_TYPE("select"),
    BOOLEAN("boolean"),
    HIDDEN("hidden"),
    UNKNOWN("unknown");

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant name, not serverValue, so createFromParcel must resolve it with
        // valueOf; renaming a constant changes what parcels carry.
        dest.writeString(name)
    }

    class Adapter : TypeAdapter<PropertyType>() {
        override fun write(out: JsonWriter, value: PropertyType?) {
            out.value(value?.serverValue)
        }

        override fun read(reader: JsonReader): PropertyType {
            return fromServerValue(reader.nextString())
        }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PropertyType> {
            override fun createFromParcel(parcel: Parcel): PropertyType {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PropertyType?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun fromServerValue(value: String?): PropertyType {
            // Matches ignoring case and falls back to UNKNOWN, so "Integer" gives INTEGER_TYPE,
            // while "text" or null gives UNKNOWN.
            return PropertyType.values().firstOrNull { it.serverValue.equals(value, ignoreCase = true) }
                ?: UNKNOWN
        }
    }
}
