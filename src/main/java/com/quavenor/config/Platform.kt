package com.quavenor.config

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * The client platform a build or a trade comes from. The server sends it as a numeric platform
 * id ([id]; a name is read too); an id the app does not know reads as UNKNOWN.
 */
@JsonAdapter(Platform.Adapter::class)
enum class Platform(val id: Int) : Parcelable {
    UNKNOWN(0),
    ANDROID(2),
    ANDROID_FACEBOOK(17);

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<Platform> {
        @JvmStatic
        fun fromId(id: Int): Platform = values().find { it.id == id } ?: UNKNOWN

        override fun createFromParcel(source: Parcel): Platform = valueOf(source.readString()!!)

        override fun newArray(size: Int): Array<Platform?> = arrayOfNulls(size)
    }

    class Adapter : TypeAdapter<Platform>() {
        override fun write(out: JsonWriter, value: Platform?) {
            if (value == null) out.nullValue() else out.value(value.id)
        }

        override fun read(reader: JsonReader): Platform = when (reader.peek()) {
            JsonToken.NUMBER -> fromId(reader.nextInt())
            JsonToken.STRING -> reader.nextString().let { text ->
                text.toIntOrNull()?.let(::fromId) ?: values().find { it.name.equals(text, true) } ?: UNKNOWN
            }
            else -> {
                reader.skipValue()
                UNKNOWN
            }
        }
    }
}
