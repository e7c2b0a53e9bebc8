package com.quavenor.charttools.model.indicator

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * One indicator on a chart tab: its [id] on the chart, what it is ([meta]), its parameter values
 * ([params], the inputs of its constructor by name), an own [title] (titled indicators) and whether
 * it is [isHidden].
 */
data class ChartIndicator(
    val id: Int,
    val meta: MetaIndicator,
    val params: JsonObject? = null,
    @get:JvmName("getOwnTitle") val title: String? = null,
    val isHidden: Boolean = false
) : Parcelable {

    /** The own title, else the indicator's name. */
    fun getTitle(): String = title ?: meta.name

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(meta.classTag())
        meta.writeToParcel(dest, flags)
        dest.writeString(params?.toString())
        dest.writeString(title)
        dest.writeInt(if (isHidden) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChartIndicator> = object : Parcelable.Creator<ChartIndicator> {
            override fun createFromParcel(source: Parcel): ChartIndicator {
                val id = source.readInt()
                val meta = MetaIndicatorParceler.create(source)
                val params = source.readString()?.let { JsonParser.parseString(it).asJsonObject }
                return ChartIndicator(id, meta, params, source.readString(), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ChartIndicator?> = arrayOfNulls(size)
        }
    }
}
