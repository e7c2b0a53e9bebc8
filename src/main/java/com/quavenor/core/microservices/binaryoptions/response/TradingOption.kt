/*
 * Holds one option deal that Gson reads from the portfolio's JSON and that moves between Android
 * components as a Parcelable with hand-written parceling. writeToParcel and createFromParcel must
 * handle the fields in the same order and with matching types. The asset getter pairs optionType's
 * instrument type with assetId. OptionType and WinStatus travel as constant names, and Platform,
 * Direction and RolloverParams travel through their own Parcelable code.
 */
package com.quavenor.core.microservices.binaryoptions.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction
import com.quavenor.core.microservices.trading.response.asset.AssetIdentifier
import com.quavenor.core.microservices.trading.response.asset.SimpleAssetIdentifier

/**
 * A binary, turbo or blitz option deal as the portfolio reports it (the raw event of an option
 * position). Times [openTime], [createdTime] and [expiration] are in seconds; [updatedAt] in ms.
 */
data class TradingOption(
    @SerializedName("id") val id: Long = -1L,
    @SerializedName("user_balance_id") val balanceId: Long = -1L,
    @SerializedName("client_platform_id") val platform: Platform = Platform.UNKNOWN,
    @SerializedName("type_name") val optionType: OptionType = OptionType.UNKNOWN,
    @SerializedName("active_id") val assetId: Int = -1,
    @SerializedName("direction") val direction: Direction = Direction.UNKNOWN,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("current_value") val currentValue: Double = 0.0,
    @SerializedName("open_price") val openPrice: Double = 0.0,
    @SerializedName("strike_price") val strikePrice: Double = 0.0,
    @SerializedName("open_time") val openTime: Long = 0L,
    @SerializedName("created") val createdTime: Long = 0L,
    @SerializedName("expiration_time") val expiration: Long = 0L,
    @SerializedName("expiration_size") val duration: Long? = null,
    @SerializedName("updated_at") val updatedAt: Long = 0L,
    @SerializedName("win") val winStatus: WinStatus = WinStatus.UNKNOWN,
    @SerializedName("rollover_params") val rolloverParams: RolloverParams? = null
) : Parcelable {

    /** The asset the option was bought on, with its instrument type. */
    val asset: AssetIdentifier
        get() = SimpleAssetIdentifier(optionType.instrumentType, assetId)

    /**
     * No file descriptors are written, so there are no content flags.
     */
    override fun describeContents(): Int = 0

    /**
     * The field order here is the parcel layout: every write needs a matching read at the same
     * position in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(balanceId)
        // writeParcelable also records the class, so reading it back needs a class loader.
        dest.writeParcelable(platform, flags)
        // Enums travel by constant name, so renaming a constant breaks reading a parcel that holds
        // the old name.
        dest.writeString(optionType.name)
        dest.writeInt(assetId)
        // Direction writes itself inline with no class name, so the read side calls
        // Direction.CREATOR directly.
        direction.writeToParcel(dest, flags)
        dest.writeDouble(amount)
        dest.writeDouble(currentValue)
        dest.writeDouble(openPrice)
        dest.writeDouble(strikePrice)
        dest.writeLong(openTime)
        dest.writeLong(createdTime)
        dest.writeLong(expiration)
        // duration is nullable, so writeValue stores a type tag and a null value survives the
        // round trip.
        dest.writeValue(duration)
        dest.writeLong(updatedAt)
        dest.writeString(winStatus.name)
        // A null rolloverParams is written as a null parcelable and read back as null.
        dest.writeParcelable(rolloverParams, flags)
    }

    companion object CREATOR : Parcelable.Creator<TradingOption> {
        override fun createFromParcel(source: Parcel): TradingOption {
            // This class's loader lets readParcelable and readValue resolve the classes recorded
            // on write.
            val loader = TradingOption::class.java.classLoader
            // Reads follow the write order exactly; valueOf throws if a name matches no constant.
            return TradingOption(
                id = source.readLong(),
                balanceId = source.readLong(),
                platform = source.readParcelable(loader) ?: Platform.UNKNOWN,
                optionType = OptionType.valueOf(source.readString()!!),
                assetId = source.readInt(),
                direction = Direction.CREATOR.createFromParcel(source),
                amount = source.readDouble(),
                currentValue = source.readDouble(),
                openPrice = source.readDouble(),
                strikePrice = source.readDouble(),
                openTime = source.readLong(),
                createdTime = source.readLong(),
                expiration = source.readLong(),
                duration = source.readValue(loader) as Long?,
                updatedAt = source.readLong(),
                winStatus = WinStatus.valueOf(source.readString()!!),
                rolloverParams = source.readParcelable(loader)
            )
        }

        /**
         * Android uses this when it unparcels a typed array of options.
         */
        override fun newArray(size: Int): Array<TradingOption?> = arrayOfNulls(size)
    }
}
