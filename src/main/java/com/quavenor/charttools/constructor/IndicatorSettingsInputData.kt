/*
 * Carries what the indicator settings screen needs across an Android Parcel: the tab and asset,
 * the indicator's meta type, the indicator being edited if any, a post-to-output flag and an
 * optional list of host indicators. writeToParcel and InputDataCreator.createFromParcel must keep
 * exactly the same field order, and each nullable field is preceded by a 0/1 presence flag.
 */
package com.quavenor.charttools.constructor

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.charttools.model.indicator.ChartIndicator
import com.quavenor.charttools.model.indicator.MetaIndicator
import com.quavenor.charttools.model.indicator.MetaIndicatorParceler

data class IndicatorSettingsInputData(
    val tabId: String,
    val assetId: Int,
    val meta: MetaIndicator,
    val indicator: ChartIndicator?,
    val postToOutput: Boolean,
    val hosts: List<ChartIndicator>?
) : Parcelable {

    /**
     * For editing an existing indicator; meta is taken from the indicator itself, so the two
     * always match.
     */
    constructor(tabId: String,
                assetId: Int,
                indicator: ChartIndicator,
                postToOutput: Boolean,
                hosts: List<ChartIndicator>?) : this(tabId, assetId, indicator.meta, indicator, postToOutput, hosts)

    /**
     * For creating a new indicator of the given meta: no indicator, postToOutput false and no
     * hosts, so a Figure form falls back to the tab's indicators.
     */
    constructor(tabId: String,
                assetId: Int,
                meta: MetaIndicator) : this(tabId, assetId, meta, null, false, null)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flag: Int) {
        dest.writeString(tabId)
        dest.writeInt(assetId)

        // The class tag precedes the meta's own fields; on reading, MetaIndicatorParceler.create
        // is handed the stream at this point and must consume both.
        dest.writeString(meta.classTag())
        meta.writeToParcel(dest, flag)

        if (indicator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            indicator.writeToParcel(dest, flag)
        }

        dest.writeInt(if (postToOutput) 1 else 0)

        // Null and empty differ on the wire: null writes only 0, while an empty list writes 1 and
        // then a size of 0.
        if (hosts == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hosts.size)
            for (host in hosts) {
                host.writeToParcel(dest, flag)
            }
        }
    }

    class InputDataCreator : Parcelable.Creator<IndicatorSettingsInputData> {

        override fun createFromParcel(source: Parcel): IndicatorSettingsInputData {
            val tabId = source.readString()!!
            val assetId = source.readInt()
            val meta = MetaIndicatorParceler.create(source)

            val indicator: ChartIndicator?
            if (source.readInt() == 0) {
                indicator = null
            } else {
                indicator = ChartIndicator.CREATOR.createFromParcel(source)
            }

            // Any non-zero value reads as true, matching the 1 or 0 written for postToOutput.
            val postToOutput = source.readInt() != 0

            val hosts: List<ChartIndicator>?
            if (source.readInt() == 0) {
                hosts = null
            } else {
                // The list is presized to the written count, and entries are read with
                // ChartIndicator.CREATOR in write order.
                val size = source.readInt()
                val list = ArrayList<ChartIndicator>(size)
                for (i in 0 until size) {
                    list.add(ChartIndicator.CREATOR.createFromParcel(source))
                }
                hosts = list
            }

            return IndicatorSettingsInputData(tabId, assetId, meta, indicator, postToOutput, hosts)
        }

        override fun newArray(size: Int): Array<IndicatorSettingsInputData?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<IndicatorSettingsInputData> = InputDataCreator()
    }
}
