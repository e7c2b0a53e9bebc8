/*
 * Models a margin-trading instrument read from JSON through Gson's serialized names, with derived
 * display values built from those fields and an Android Parcel round trip. The getters read the
 * constructor fields, the inherited instrumentType and app-wide services from CoreServices.
 * writeToParcel and CREATOR.createFromParcel must handle fields in the same order. instrumentType
 * is not a constructor parameter, so it is written last and assigned after construction.
 * brandImage is a mutable holder inside an otherwise immutable data class, and it travels as one
 * serialized object.
 */
package com.quavenor.core.microservices.trading.response.asset

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.AssetType
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginExpiry
import com.quavenor.core.util.Translator
import java.math.BigDecimal
import java.util.concurrent.atomic.AtomicReference
import com.google.gson.annotations.SerializedName

@Keep
data class MarginAsset(
    @SerializedName("id")
    private val id: String? = null,
    @SerializedName("active_id")
    override val assetId: Int = -1,
    @SerializedName("active_type")
    override var assetType: AssetType = AssetType.UNKNOWN,
    @SerializedName("image")
    private val _image: String = "",
    @SerializedName("is_suspended")
    override val isSuspended: Boolean = false,
    @SerializedName("localization_key")
    val localizationKey: String = "",
    @SerializedName("name")
    override val assetName: String = "",
    @SerializedName("precision")
    override val precision: Int = 6,
    @SerializedName("schedule")
    override val schedule: List<InstrumentSchedule> = listOf(),
    @SerializedName("ticker")
    override val ticker: String = "",
    @SerializedName("currency_left_side")
    override val currencyLeft: String = "",
    @SerializedName("currency_right_side")
    override val currencyRight: String = "",
    @SerializedName("pip_scale")
    override val pipsScale: Int = 5,
    @SerializedName("category")
    val category: AssetType = AssetType.UNKNOWN,
    @SerializedName("min_qty")
    val minQty: Double = .0,
    @SerializedName("qty_step")
    val qtyStep: Double = .0,
    @SerializedName("type_qty_localization_key")
    val typeQtyLocalizationKey: String = "",
    @SerializedName("type_qty")
    val typeQty: String = "",
    @SerializedName("is_otc")
    val isOtc: Boolean = false,
    @SerializedName("qty_presets")
    val presets: List<Double> = listOf(),
    private val brandImage: AtomicReference<String> = AtomicReference("")
) : Asset() {

    // Crypto instruments use precision directly, and every other type uses one more digit than the
    // pip scale. With the defaults, both branches give 6: precision is 6, and pipsScale 5 plus 1
    // is 6.
    override val minorUnits: Int
        get() = when (instrumentType) {
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> precision
            else -> pipsScale + 1
        }

    // The brand image, once set, takes precedence over the server image path
    override val image: String
        get() = brandImage.get().takeUnless { it.isEmpty() } ?: CoreServices.imageUrls().resolve(_image)

    // When the JSON has no id, the inherited underlying value serves as the identifier.
    override val instrumentId: String
        get() = id ?: underlying

    // Every "common." or "actives." occurrence is rewritten to "front." regardless of case before
    // lookup, so "common.lots" is translated as "front.lots".
    val typeName: String
        get() = (CoreServices.translator() as Translator).translate(
            typeQtyLocalizationKey.replace("common.", "front.", ignoreCase = true)
                .replace("actives.", "front.", ignoreCase = true)
        )

    // The scale is taken from the double's string form. A qtyStep of 0.01 gives "0.01" and scale
    // 2. The default 0.0 gives "0.0" and scale 1, not 0.
    val qtyScale: Int
        get() = BigDecimal(qtyStep.toString()).scale()

    override fun describeContents() = 0

    // Booleans are stored as 1 or 0 ints, and each list is preceded by its size so the reader
    // knows how many items follow.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(assetId)
        assetType.writeToParcel(dest, flags)
        writeString(_image)
        writeInt((if (isSuspended) 1 else 0))
        writeString(localizationKey)
        writeString(assetName)
        writeInt(precision)
        // createFromParcel reads this count first and builds a List of exactly that many
        // schedules.
        writeInt(schedule.size)
        for (item in schedule) {
            item.writeToParcel(dest, flags)
        }
        writeString(ticker)
        writeString(currencyLeft)
        writeString(currencyRight)
        writeInt(pipsScale)
        category.writeToParcel(dest, flags)
        writeDouble(minQty)
        writeDouble(qtyStep)
        writeString(typeQtyLocalizationKey)
        writeString(typeQty)
        writeInt((if (isOtc) 1 else 0))
        writeInt(presets.size)
        for (preset in presets) {
            writeDouble(preset)
        }
        // AtomicReference is Serializable, so the holder and its current string are written
        // together.
        writeSerializable(brandImage)
        // This must stay last because the reader assigns it in also, after all constructor
        // arguments have been read.
        instrumentType.writeToParcel(dest, flags)
    }

    override fun isExpirable(): Boolean = MarginExpiry.isExpirable(instrumentType)

    // Android finds the creator through a static field named CREATOR, which this named companion
    // object provides.
    companion object CREATOR : Parcelable.Creator<MarginAsset> {

        // readSerializable returns an untyped object, so the cast to AtomicReference<String>
        // cannot be checked. Only id is read as nullable, and the other strings are asserted
        // non-null because they were written from non-null fields.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = MarginAsset(
            id = parcel.readString(),
            assetId = parcel.readInt(),
            assetType = AssetType.CREATOR.createFromParcel(parcel),
            _image = parcel.readString()!!,
            isSuspended = (parcel.readInt() != 0),
            localizationKey = parcel.readString()!!,
            assetName = parcel.readString()!!,
            precision = parcel.readInt(),
            schedule = List(parcel.readInt()) { InstrumentSchedule.CREATOR.createFromParcel(parcel) },
            ticker = parcel.readString()!!,
            currencyLeft = parcel.readString()!!,
            currencyRight = parcel.readString()!!,
            pipsScale = parcel.readInt(),
            category = AssetType.CREATOR.createFromParcel(parcel),
            minQty = parcel.readDouble(),
            qtyStep = parcel.readDouble(),
            typeQtyLocalizationKey = parcel.readString()!!,
            typeQty = parcel.readString()!!,
            isOtc = parcel.readInt() != 0,
            presets = List(parcel.readInt()) { parcel.readDouble() },
            brandImage = parcel.readSerializable() as AtomicReference<String>
        ).also { it.instrumentType = InstrumentType.CREATOR.createFromParcel(parcel) }

        override fun newArray(size: Int): Array<MarginAsset?> = arrayOfNulls(size)
    }
}
