/*
 * Bundles the fields of an existing position or pending order into a Parcelable argument object
 * for MarginTpslDialogArgs, with isNewDeal fixed to false. The companion factories build it from
 * an Order, marked as a pending order, or from a Position, marked as not pending. The nested
 * Creator rebuilds it from a Parcel by reading values in exactly the order writeToParcel writes
 * them. Hand-written equals, hashCode and toString give it value semantics over all eleven
 * constructor fields.
 */
package com.quavenor.tpsl.hor

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import com.quavenor.tpsl.api.TpslChangeSource

class ExistedDealTpslDialogArgs(
    val isLong: Boolean,
    val quantity: Double,
    override val instrumentType: InstrumentType,
    val source: TpslChangeSource,
    val assetId: Int,
    val expirationPeriod: Long,
    val expirationTime: Long,
    val positionId: String,
    val isPendingOrder: Boolean,
    val position: Position? = null,
    val order: Order? = null
) : MarginTpslDialogArgs {

    /**
     * Always false, so code holding a MarginTpslDialogArgs can tell these arguments apart from
     * ones for a deal not yet opened.
     */
    override val isNewDeal: Boolean
        get() = false

    override val price: Double
        get() = quantity

    /**
     * The field order here is a contract with Creator.createFromParcel: adding, removing or
     * reordering a write without the matching read shifts every later value. Booleans go out as 1
     * or 0, and the enum goes out as its name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLong) 1 else 0)
        parcel.writeDouble(quantity)
        parcel.writeParcelable(instrumentType, flags)
        parcel.writeString(source.name)
        parcel.writeInt(assetId)
        parcel.writeLong(expirationPeriod)
        parcel.writeLong(expirationTime)
        parcel.writeString(positionId)
        parcel.writeInt(if (isPendingOrder) 1 else 0)
        // position and order may be null; writeParcelable records the null so that readParcelable
        // returns null for that slot.
        parcel.writeParcelable(position, flags)
        parcel.writeParcelable(order, flags)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExistedDealTpslDialogArgs) return false
        if (isLong != other.isLong) return false
        // compareTo is used instead of == so equality agrees with Double.hashCode: NaN equals NaN,
        // while 0.0 and -0.0 count as different.
        if (quantity.compareTo(other.quantity) != 0) return false
        if (instrumentType != other.instrumentType) return false
        if (source != other.source) return false
        if (assetId != other.assetId) return false
        if (expirationPeriod != other.expirationPeriod) return false
        if (expirationTime != other.expirationTime) return false
        if (positionId != other.positionId) return false
        if (isPendingOrder != other.isPendingOrder) return false
        if (position != other.position) return false
        if (order != other.order) return false
        return true
    }

    /**
     * Combines the same fields that equals compares, using the usual multiply-by-31 chain; a null
     * position or order contributes 0.
     */
    override fun hashCode(): Int {
        var result = isLong.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + instrumentType.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + assetId
        result = 31 * result + expirationPeriod.hashCode()
        result = 31 * result + expirationTime.hashCode()
        result = 31 * result + positionId.hashCode()
        result = 31 * result + isPendingOrder.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        result = 31 * result + (order?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ExistedDealTpslDialogArgs(isLong=$isLong, quantity=$quantity, instrumentType=$instrumentType, source=$source, assetId=$assetId, expirationPeriod=$expirationPeriod, expirationTime=$expirationTime, positionId=$positionId, isPendingOrder=$isPendingOrder, position=$position, order=$order)"
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ExistedDealTpslDialogArgs> = Creator()

        /**
         * Sets isPendingOrder to true and leaves position and order at their null defaults.
         */
        fun fromOrder(order: Order, source: TpslChangeSource): ExistedDealTpslDialogArgs {
            return ExistedDealTpslDialogArgs(
                order.isCall,
                order.count, order.instrumentType, source, order.assetId,
                order.expirationTime, order.openTime, order.id, true
            )
        }

        /**
         * Sets isPendingOrder to false and leaves position and order at their null defaults.
         */
        fun fromPosition(position: Position, source: TpslChangeSource): ExistedDealTpslDialogArgs {
            return ExistedDealTpslDialogArgs(
                position.isTradable, position.count, position.instrumentType, source, position.assetId,
                position.duration, position.rollId, position.id, false
            )
        }
    }

    class Creator : Parcelable.Creator<ExistedDealTpslDialogArgs> {

        /**
         * Reads values back in write order, and any nonzero int becomes true. valueOf throws
         * IllegalArgumentException if the stored name matches no TpslChangeSource constant. The !!
         * assertions throw if instrumentType, the source name or positionId read back as null.
         */
        override fun createFromParcel(parcel: Parcel): ExistedDealTpslDialogArgs {
            return ExistedDealTpslDialogArgs(
                parcel.readInt() != 0,
                parcel.readDouble(),
                parcel.readParcelable<InstrumentType>(ExistedDealTpslDialogArgs::class.java.classLoader)!!,
                TpslChangeSource.valueOf(parcel.readString()!!),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readParcelable<Position>(ExistedDealTpslDialogArgs::class.java.classLoader),
                parcel.readParcelable<Order>(ExistedDealTpslDialogArgs::class.java.classLoader)
            )
        }

        /**
         * Each array slot starts as null, as the Parcelable.Creator contract requires.
         */
        override fun newArray(size: Int): Array<ExistedDealTpslDialogArgs?> = arrayOfNulls(size)
    }
}
