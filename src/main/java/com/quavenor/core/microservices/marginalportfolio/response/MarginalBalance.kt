/*
 * Holds a margin account's balance figures, read by Gson from snake_case JSON keys, and lets the
 * object travel between Android components as a Parcelable. writeToParcel flattens every field in
 * constructor order, and MarginalBalanceCreator, exposed as CREATOR, reads them back in that same
 * order to rebuild the instance. Each nested PositionPnl is handled by that class's own parcel
 * code. equals and hashCode cover every field, private ones included, so two balances match only
 * when all values, the position list among them, match.
 */
package com.quavenor.core.microservices.marginalportfolio.response

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.util.ApiResponse
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Margin account state.
 */
@ApiResponse
class MarginalBalance(
    // Account id
    @SerializedName("id") val id: Long,
    // Timestamp
    @SerializedName("generated_at") val generatedAt: Long? = null,
    // User id
    @SerializedName("user_id") private val userId: Long,
    // Account type ID.
    @SerializedName("type") private val type: Int = 0,
    // Account currency.
    @SerializedName("currency") private val currency: String,
    // Cash amount.
    @SerializedName("cash") val cash: BigDecimal,
    // Bonus amount.
    @SerializedName("bonus") private val bonus: BigDecimal,
    // PnL amount.
    @SerializedName("pnl") val pnl: BigDecimal,
    // Isolated margins PnL amount.
    @SerializedName("isolated_pnl") val isolatedPnl: BigDecimal,
    // Equity amount.
    @SerializedName("equity") val equity: BigDecimal,
    // Equity amount in USD.
    @SerializedName("equity_usd") val equityUSD: BigDecimal,
    // Swap amount.
    @SerializedName("swap") private val swap: BigDecimal,
    // Dividends amount.
    @SerializedName("dividends") private val dividends: BigDecimal,
    // PnL net amount.
    @SerializedName("pnl_net") val pnlNet: BigDecimal,
    // Isolated margins swap amount.
    @SerializedName("isolated_swap") private val isolatedSwap: BigDecimal,
    // Isolated margins dividends amount.
    @SerializedName("isolated_dividends") private val isolatedDividends: BigDecimal,
    // Isolated margins net PnL amount.
    @SerializedName("isolated_pnl_net") private val isolatedPnlNet: BigDecimal,
    // Regular margin amount.
    @SerializedName("margin") val margin: BigDecimal,
    // Isolated margins amount.
    @SerializedName("isolated_margin") val isolatedMargin: BigDecimal,
    // Available amount.
    @SerializedName("available") val available: BigDecimal,
    // Margin level.
    @SerializedName("margin_level") val marginLevel: BigDecimal? = null,
    // Stop out level.
    @SerializedName("stop_out_level") val stopOutLevel: BigDecimal,
    // Positions PnL
    @SerializedName("position_pnls") val positionPnls: List<PositionPnl>
) : Parcelable {

    /** The overnight (swap) amount charged on the balance's positions. */
    val swapAmount: BigDecimal get() = swap

    companion object {
        val DEFAULT_REGULATED_STOP_OUT: BigDecimal = BigDecimal.valueOf(50)

        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<MarginalBalance> = MarginalBalanceCreator()
    }

    /**
     * Compares all twenty-three constructor fields one by one. BigDecimal.equals is
     * scale-sensitive, so a cash of 1.0 and one of 1.00 make the balances unequal; positionPnls is
     * compared element by element, in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarginalBalance) return false

        if (id != other.id) return false
        if (generatedAt != other.generatedAt) return false
        if (userId != other.userId) return false
        if (type != other.type) return false
        if (currency != other.currency) return false
        if (cash != other.cash) return false
        if (bonus != other.bonus) return false
        if (pnl != other.pnl) return false
        if (isolatedPnl != other.isolatedPnl) return false
        if (equity != other.equity) return false
        if (equityUSD != other.equityUSD) return false
        if (swap != other.swap) return false
        if (dividends != other.dividends) return false
        if (pnlNet != other.pnlNet) return false
        if (isolatedSwap != other.isolatedSwap) return false
        if (isolatedDividends != other.isolatedDividends) return false
        if (isolatedPnlNet != other.isolatedPnlNet) return false
        if (margin != other.margin) return false
        if (isolatedMargin != other.isolatedMargin) return false
        if (available != other.available) return false
        if (marginLevel != other.marginLevel) return false
        if (stopOutLevel != other.stopOutLevel) return false
        if (positionPnls != other.positionPnls) return false

        return true
    }

    /**
     * Folds the same fields as equals, in the same order, with the multiply-by-31 scheme, so equal
     * balances hash equally; a null generatedAt or marginLevel contributes 0, and type, already an
     * Int, is added directly.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (generatedAt?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        result = 31 * result + type
        result = 31 * result + currency.hashCode()
        result = 31 * result + cash.hashCode()
        result = 31 * result + bonus.hashCode()
        result = 31 * result + pnl.hashCode()
        result = 31 * result + isolatedPnl.hashCode()
        result = 31 * result + equity.hashCode()
        result = 31 * result + equityUSD.hashCode()
        result = 31 * result + swap.hashCode()
        result = 31 * result + dividends.hashCode()
        result = 31 * result + pnlNet.hashCode()
        result = 31 * result + isolatedSwap.hashCode()
        result = 31 * result + isolatedDividends.hashCode()
        result = 31 * result + isolatedPnlNet.hashCode()
        result = 31 * result + margin.hashCode()
        result = 31 * result + isolatedMargin.hashCode()
        result = 31 * result + available.hashCode()
        result = 31 * result + (marginLevel?.hashCode() ?: 0)
        result = 31 * result + stopOutLevel.hashCode()
        result = 31 * result + positionPnls.hashCode()
        return result
    }

    override fun toString(): String {
        return "MarginalBalance(id=$id, generatedAt=$generatedAt, userId=$userId, type=$type, currency=$currency, cash=$cash, bonus=$bonus, pnl=$pnl, isolatedPnl=$isolatedPnl, equity=$equity, equityUSD=$equityUSD, swap=$swap, dividends=$dividends, pnlNet=$pnlNet, isolatedSwap=$isolatedSwap, isolatedDividends=$isolatedDividends, isolatedPnlNet=$isolatedPnlNet, margin=$margin, isolatedMargin=$isolatedMargin, available=$available, marginLevel=$marginLevel, stopOutLevel=$stopOutLevel, positionPnls=$positionPnls)"
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the wire format: createFromParcel reads positionally, so adding,
     * removing or reordering a write without the matching read shifts every later value.
     * BigDecimals go through Java serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // Presence flag followed by the value
        if (generatedAt == null) {
            // For null, only the 0 flag is written; the reader sees 0 and skips its readLong, so
            // the next long it reads is userId rather than a timestamp.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(generatedAt)
        }
        dest.writeLong(userId)
        dest.writeInt(type)
        dest.writeString(currency)
        dest.writeSerializable(cash)
        dest.writeSerializable(bonus)
        dest.writeSerializable(pnl)
        dest.writeSerializable(isolatedPnl)
        dest.writeSerializable(equity)
        dest.writeSerializable(equityUSD)
        dest.writeSerializable(swap)
        dest.writeSerializable(dividends)
        dest.writeSerializable(pnlNet)
        dest.writeSerializable(isolatedSwap)
        dest.writeSerializable(isolatedDividends)
        dest.writeSerializable(isolatedPnlNet)
        dest.writeSerializable(margin)
        dest.writeSerializable(isolatedMargin)
        dest.writeSerializable(available)
        // marginLevel may be null; writeSerializable accepts null and readSerializable returns it,
        // which the nullable cast in createFromParcel keeps.
        dest.writeSerializable(marginLevel)
        dest.writeSerializable(stopOutLevel)
        // List size followed by the items
        dest.writeInt(positionPnls.size)
        // Each item is written inline with no type tag, so the reader must know the items are
        // PositionPnl and read exactly size of them.
        for (positionPnl in positionPnls) {
            positionPnl.writeToParcel(dest, flags)
        }
    }

    class MarginalBalanceCreator : Parcelable.Creator<MarginalBalance> {

        /**
         * Rebuilds a balance from a parcel produced by writeToParcel. The constructor arguments
         * are positional, so their order must match both the constructor parameters and the write
         * order. readString()!! throws if currency came back null, and a BigDecimal cast throws
         * ClassCastException if the stream is out of step.
         */
        override fun createFromParcel(source: Parcel): MarginalBalance? {
            return MarginalBalance(
                source.readLong(),
                if (source.readInt() == 0) null else source.readLong(),
                source.readLong(),
                source.readInt(),
                source.readString()!!,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal,
                source.readSerializable() as BigDecimal?,
                source.readSerializable() as BigDecimal,
                source.readInt().let { size ->
                    ArrayList<PositionPnl>(size).apply {
                        // Each position is built through PositionPnl.CREATOR, which consumes
                        // exactly the four values PositionPnl.writeToParcel wrote, leaving the
                        // parcel at the start of the next item; the list is presized to the read
                        // count.
                        repeat(size) { add(PositionPnl.CREATOR.createFromParcel(source)) }
                    }
                }
            )
        }

        /**
         * Lets the framework allocate typed arrays of balances; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MarginalBalance?>? = arrayOfNulls(size)
    }
}
