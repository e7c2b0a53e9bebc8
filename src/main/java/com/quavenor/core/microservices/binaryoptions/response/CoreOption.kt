/*
 * Option record that Gson fills from the core binary options API and that Android can pass between
 * components as a Parcelable. writeToParcel and CREATOR.createFromParcel read and write the same
 * fields in the same order. Both must change together, or every field after the change will be
 * read from the wrong bytes. The hand-written equals and hashCode compare every server field
 * except createdMillis, and they also compare the local creation time in hash. An unparcelled copy
 * gets a new hash because hash is never written. Two instances with identical server data are
 * equal only if they were built in the same millisecond.
 */
package com.quavenor.core.microservices.binaryoptions.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.quavenor.config.Platform
import com.quavenor.core.data.model.Direction

/**
 * Fetched/created from the core binary options API.
 */
open class CoreOption(
    @SerializedName("id")
    private val id: Long = -1,
    @SerializedName("user_id")
    private val userId: Long = -1,
    @SerializedName("user_balance_id")
    private val userBalanceId: Long = -1,
    @SerializedName("client_platform_id")
    private val clientPlatform: Platform = Platform.UNKNOWN,
    @SerializedName("type_name")
    private val typeName: OptionType = OptionType.UNKNOWN,
    @SerializedName("active_id")
    private val assetId: Int = -1,
    @SerializedName("dir")
    private val dir: Direction = Direction.UNKNOWN,
    @SerializedName("expired")
    private val expired: Long = 0,
    @SerializedName("sum")
    private val sum: Double = 0.0,
    @SerializedName("profit_income")
    private val profitIncome: Int = 0,
    @SerializedName("created")
    private val created: Long = 0,
    @SerializedName("created_millisecond")
    private val createdMillis: Long = 0,
    @SerializedName("value")
    private val value: Double = 0.0,
    @SerializedName("params")
    private val params: Params? = null,
    @SerializedName("exp_value")
    private val expValue: Double = 0.0,
    @SerializedName("win")
    private val win: WinStatus = WinStatus.UNKNOWN,
    @SerializedName("profit_amount")
    private val profitAmount: Double = 0.0,
    @SerializedName("game_state")
    private val gameState: Int = 0
) : Parcelable {

    /**
     * Local time when this option was created.
     */
    val hash = System.currentTimeMillis()

    /**
     * Nested buyback parameters. Equality and hashing depend only on buybackTime, so two Params
     * with the same time are interchangeable.
     */
    class Params(
        @SerializedName("buyback_time")
        private val buybackTime: Long = 0
    ) : Parcelable {

        // Returns 0 because a Params parcel holds only one long and no file descriptors.
        override fun describeContents(): Int {
            return 0
        }

        // The class is not open, so an is-check gives the same result as a class comparison here.
        final override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false

            if (buybackTime != other.buybackTime) return false

            return true
        }

        override fun hashCode(): Int {
            return buybackTime.hashCode()
        }

        override fun toString(): String {
            return "Params(buybackTime=$buybackTime)"
        }

        // Writes buybackTime as a single long, which createFromParcel reads back with readLong in
        // the same position.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(buybackTime)
        }

        // Android looks up a static field named CREATOR, so the companion object has to keep that
        // name.
        companion object CREATOR : Parcelable.Creator<Params> {
            override fun createFromParcel(parcel: Parcel): Params {
                return Params(parcel.readLong())
            }

            override fun newArray(size: Int): Array<Params?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    final override fun describeContents() = 0

    /**
     * Compares by runtime class because CoreOption is open. A subclass instance is never equal to
     * a plain CoreOption, even when all fields match.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        if (id != (other as CoreOption).id) return false
        if (userId != other.userId) return false
        if (userBalanceId != other.userBalanceId) return false
        if (clientPlatform != other.clientPlatform) return false
        if (typeName != other.typeName) return false
        if (assetId != other.assetId) return false
        if (dir != other.dir) return false
        if (expired != other.expired) return false
        if (sum != other.sum) return false
        if (profitIncome != other.profitIncome) return false
        if (created != other.created) return false
        if (value != other.value) return false
        if (params != other.params) return false
        if (expValue != other.expValue) return false
        if (win != other.win) return false
        if (profitAmount != other.profitAmount) return false
        if (gameState != other.gameState) return false
        // hash is the local construction time in milliseconds. Objects rebuilt from a parcel, or
        // parsed again from the same JSON a millisecond later, therefore compare unequal.
        if (hash != other.hash) return false

        return true
    }

    /**
     * Combines the same fields that equals uses, with the usual 31-multiplier fold, so equal
     * objects hash alike. Int fields such as assetId, profitIncome and gameState are added
     * directly without calling hashCode.
     */
    final override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + userBalanceId.hashCode()
        result = 31 * result + clientPlatform.hashCode()
        result = 31 * result + typeName.hashCode()
        result = 31 * result + assetId
        result = 31 * result + dir.hashCode()
        result = 31 * result + expired.hashCode()
        result = 31 * result + sum.hashCode()
        result = 31 * result + profitIncome
        result = 31 * result + created.hashCode()
        result = 31 * result + value.hashCode()
        // A missing params object adds 0, which matches equals treating two null params as equal.
        result = 31 * result + (params?.hashCode() ?: 0)
        result = 31 * result + expValue.hashCode()
        result = 31 * result + win.hashCode()
        result = 31 * result + profitAmount.hashCode()
        result = 31 * result + gameState
        result = 31 * result + hash.hashCode()
        return result
    }

    final override fun toString(): String {
        return "CoreOption(id=$id, userId=$userId, userBalanceId=$userBalanceId, clientPlatform=$clientPlatform, typeName=$typeName, assetId=$assetId, dir=$dir, expired=$expired, sum=$sum, profitIncome=$profitIncome, created=$created, value=$value, params=$params, expValue=$expValue, win=$win, profitAmount=$profitAmount, gameState=$gameState, hash=$hash)"
    }

    /**
     * hash is deliberately left out, so each unparcelled copy receives a fresh local timestamp.
     */
    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeLong(userBalanceId)
        parcel.writeParcelable(clientPlatform, flags)
        // Enums are stored by constant name. Reading them back with valueOf throws
        // IllegalArgumentException if the name no longer exists.
        parcel.writeString(typeName.name)
        parcel.writeInt(assetId)
        // Direction writes its own data inline with no wrapper, so Direction.CREATOR must read it
        // from exactly this position.
        dir.writeToParcel(parcel, flags)
        parcel.writeLong(expired)
        parcel.writeDouble(sum)
        parcel.writeInt(profitIncome)
        parcel.writeLong(created)
        parcel.writeLong(createdMillis)
        parcel.writeDouble(value)
        // A presence flag lets a null params survive the round trip. A 0 means absent, and a 1
        // means the Params long follows.
        if (params == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            params.writeToParcel(parcel, flags)
        }
        parcel.writeDouble(expValue)
        parcel.writeString(win.name)
        parcel.writeDouble(profitAmount)
        parcel.writeInt(gameState)
    }

    /**
     * Creator used by Android to rebuild options and arrays of options from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<CoreOption> {
        override fun createFromParcel(parcel: Parcel): CoreOption {
            return CoreOption(
                id = parcel.readLong(),
                userId = parcel.readLong(),
                userBalanceId = parcel.readLong(),
                clientPlatform = parcel.readParcelable<Platform>(CoreOption::class.java.classLoader)!!,
                typeName = OptionType.valueOf(parcel.readString()!!),
                assetId = parcel.readInt(),
                dir = Direction.CREATOR.createFromParcel(parcel),
                expired = parcel.readLong(),
                sum = parcel.readDouble(),
                profitIncome = parcel.readInt(),
                created = parcel.readLong(),
                createdMillis = parcel.readLong(),
                value = parcel.readDouble(),
                params = run {
                    // Reads the flag written by writeToParcel. Any nonzero value is treated as
                    // present, and Params then reads its long.
                    val hasParams = parcel.readInt()
                    if (hasParams == 0) null else Params.CREATOR.createFromParcel(parcel)
                },
                expValue = parcel.readDouble(),
                win = WinStatus.valueOf(parcel.readString()!!),
                profitAmount = parcel.readDouble(),
                gameState = parcel.readInt()
            )
        }

        /**
         * Returns a null-filled array of the requested size for Parcel to fill.
         */
        override fun newArray(size: Int): Array<CoreOption?> {
            return arrayOfNulls(size)
        }
    }
}
