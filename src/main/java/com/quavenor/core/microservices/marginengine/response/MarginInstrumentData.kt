package com.quavenor.core.microservices.marginengine.response

import com.quavenor.core.util.Keep
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Данные об инструменте.
 *
 * @property id идентификатор торгового инструмента
 * @property assetId идентификатор актива торгового инструмента
 * @property markups Markup - наценки
 * @property isSuspended `true` если инструмент временно не доступен для трейдинга, в остальных случаях - `false`
 * @property expirationTime Expiration - время экспирации
 * @property expirationSize Size expiration - размер экспирации
 * @property deadTime Dead time
 * @property leverage Default leverage - плечо по умолчанию
 * @property commission Commission - комиссия при открытии позиции
 * @property allowShortPosition Short - разрешение на открытие шорт позиции
 * @property allowLongPosition Long - разрешение на открытие лонг позиции
 * @property tradable интервал, когда торги доступны
 * @property stopLevels уровни tp (take profit) и sl (stop loss)
 * @property currency currency of the instrument's amounts, when the server sends one
 */
@Keep
data class MarginInstrumentData(
        @SerializedName("active_id")
        val assetId: Int,

        @SerializedName("id")
        val id: String,

        @SerializedName("markups")
        val markups: List<MarkupSetting>,

        @SerializedName("is_suspended")
        val isSuspended: Boolean,

        @SerializedName("expiration_time")
        val expirationTime: Long?,

        @SerializedName("expiration_size")
        val expirationSize: Long?,

        @SerializedName("dead_time")
        val deadTime: Long?,

        @SerializedName("default_leverage")
        val leverage: Int,

        @SerializedName("commission")
        val commission: CommissionSetting,

        @SerializedName("allow_short_position")
        val allowShortPosition: Boolean,

        @SerializedName("allow_long_position")
        val allowLongPosition: Boolean,

        @SerializedName("tradable")
        val tradable: TimestampSecInterval?,

        @SerializedName("stop_levels")
        val stopLevels: StopLevels?,

        @SerializedName("currency")
        val currency: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /** The leverage for a deal of [amount]: the instrument has one default leverage for every amount. */
    fun getLeverage(amount: java.math.BigDecimal): Int = leverage

    /**
     * The field order here is the parcel layout. createFromParcel reads in exactly this order, so
     * any added or moved field must change both sides together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(assetId)
            writeString(id)
            // The size goes first so the reader knows how many MarkupSetting records follow. An
            // empty list writes just 0.
            writeInt(markups.size)
            markups.forEach { it.writeToParcel(this, 0) }
            // Booleans travel as ints, 1 for true and 0 for false. The reader treats any nonzero
            // value as true.
            writeInt(if (isSuspended) 1 else 0)
            // nullable values are preceded by a flag: 1 - value follows, 0 - null
            if (expirationTime != null) {
                writeInt(1)
                writeLong(expirationTime)
            } else {
                writeInt(0)
            }
            if (expirationSize != null) {
                writeInt(1)
                writeLong(expirationSize)
            } else {
                writeInt(0)
            }
            if (deadTime != null) {
                writeInt(1)
                writeLong(deadTime)
            } else {
                writeInt(0)
            }
            writeInt(leverage)
            // commission is non-null, so it is written inline with no presence flag.
            commission.writeToParcel(this, 0)
            writeInt(if (allowShortPosition) 1 else 0)
            writeInt(if (allowLongPosition) 1 else 0)
            // tradable and stopLevels use the same 1/0 presence flag before the nested record.
            if (tradable != null) {
                writeInt(1)
                tradable.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            if (stopLevels != null) {
                writeInt(1)
                stopLevels.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(currency)
        }
    }

    companion object {
        /** No instrument: empty id, no markups, suspended and without commission. */
        @JvmField
        val EMPTY = MarginInstrumentData(
                -1, "", emptyList(), true, null, null, null, 1, CommissionSetting(0.0, 0.0), false, false, null, null
        )

        @JvmField
        val CREATOR = object : Parcelable.Creator<MarginInstrumentData> {
            override fun createFromParcel(source: Parcel) = MarginInstrumentData(
                    assetId = source.readInt(),
                    id = source.readString()!!,
                    markups = source.readInt().let { size ->
                        ArrayList<MarkupSetting>(size).apply {
                            repeat(size) {
                                add(MarkupSetting.CREATOR.createFromParcel(source))
                            }
                        }
                    },
                    isSuspended = source.readInt() != 0,
                    expirationTime = if (source.readInt() != 0) source.readLong() else null,
                    expirationSize = if (source.readInt() != 0) source.readLong() else null,
                    deadTime = if (source.readInt() != 0) source.readLong() else null,
                    leverage = source.readInt(),
                    commission = CommissionSetting.CREATOR.createFromParcel(source),
                    allowShortPosition = source.readInt() != 0,
                    allowLongPosition = source.readInt() != 0,
                    tradable = if (source.readInt() != 0) TimestampSecInterval.CREATOR.createFromParcel(source) else null,
                    stopLevels = if (source.readInt() != 0) StopLevels.CREATOR.createFromParcel(source) else null,
                    currency = source.readString()
            )

            // Creates the typed array that Parcelable needs. The entries start as null.
            override fun newArray(size: Int) = arrayOfNulls<MarginInstrumentData?>(size)
        }
    }
}
