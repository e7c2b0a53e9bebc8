/*
 * Identifies a tab by a string id, the Asset it shows and an instrument UUID, and exposes the
 * asset's id and instrument type through the holder and identifier interfaces. Because it is
 * Parcelable, writeToParcel and ParcelCreator must keep the same field order.
 */
package com.quavenor.core.tabs

import android.os.Parcel
import android.os.Parcelable
import assets.AssetHolder
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.ui.widget.recyclerview.adapter.diff.Identifiable
import java.util.UUID

/**
 * Information about particular tab.
 */
data class TabInfo(
    override val id: String,
    override val asset: Asset,
    val instrumentId: UUID
) : AssetHolder, AssetIdentifier, Identifiable<String>, Parcelable {

    /** What the tab trades: its asset. */
    val instrument: Asset
        get() = asset

    /**
     * Delegates to the wrapped asset, so it changes only when a TabInfo with a different asset is
     * built.
     */
    override val assetId: Int
        get() = asset.assetId

    override val instrumentType: InstrumentType
        get() = asset.instrumentType

    override fun describeContents() = 0

    /**
     * Writes id, then asset, then instrumentId; createFromParcel reads them back in exactly this
     * order, so reordering either side corrupts the read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeParcelable(asset, flags)
        dest.writeSerializable(instrumentId)
    }

    class ParcelCreator : Parcelable.Creator<TabInfo> {
        /**
         * Throws if the id or asset read back is null, and the cast fails if the serialized value
         * is not a UUID.
         */
        override fun createFromParcel(parcel: Parcel) =
            TabInfo(
                parcel.readString()!!,
                parcel.readParcelable(TabInfo::class.java.classLoader)!!,
                parcel.readSerializable() as UUID
            )

        override fun newArray(size: Int) = arrayOfNulls<TabInfo>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabInfo> = ParcelCreator()

        /** No tab chosen: the empty asset and a zero instrument id. */
        @JvmField
        val NO_TAB = TabInfo("", Asset.EMPTY, UUID(0L, 0L))
    }
}
