/*
 * Models a promo code received as JSON through Gson and passed between Android components as a
 * Parcelable. Gson fills the constructor properties, and computed getters pull values out of the
 * conditions, restrictions, recalls and kinds lists by looking up the first entry with a given
 * key. Expiry depends on whether an applied time is present: TTL minutes are added to it,
 * otherwise the EOL restriction's end date is used. writeToParcel and PromocodeCreator must read
 * and write the fields in exactly the same order, with a 0/1 flag before each nullable value.
 */
package com.quavenor.promocode.data.requests.models

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.util.TimeFormats
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import unnamed.ClassNames

/**
 * Each property has a default, so a JSON field that is absent keeps that value.
 */
class Promocode(
    @field:SerializedName("code")
    val code: String = "",
    @field:SerializedName("id")
    val id: Long = -1L,
    @field:SerializedName("status")
    private val status: PromocodeStatus = PromocodeStatus.UNKNOWN,
    @field:SerializedName("usage_id")
    val usageId: Long? = null,
    @field:SerializedName("kinds")
    private val kinds: List<PromocodeKind>? = emptyList(),
    @field:SerializedName("title")
    val title: String = "",
    @field:SerializedName("description")
    val description: String = "",
    @field:SerializedName("description_short")
    val descriptionShort: String = "",
    @field:SerializedName("conditions")
    private val conditions: List<PromocodeCondition> = emptyList(),
    @field:SerializedName("restrictions")
    private val restrictions: List<PromocodeRestriction> = emptyList(),
    @field:SerializedName("recalls")
    private val recalls: List<PromocodeRecalls> = emptyList(),
    @field:SerializedName("applied_at")
    private val _appliedAtSec: Long? = null,
    @field:SerializedName("type")
    val type: PromoCodeType = PromoCodeType.UNKNOWN,
    @field:SerializedName("params")
    val params: PromoParams = PromoParams()
) : Parcelable {

    /**
     * Decides which branch expiresAtMillis takes.
     */
    fun hasAppliedAt() = _appliedAtSec != null

    /**
     * Converts the seconds value from JSON to millis, so 1_500 seconds becomes 1_500_000 ms.
     */
    val appliedAtMillis: Long?
        get() = _appliedAtSec?.let { TimeUnit.SECONDS.toMillis(it) }

    /**
     * kinds can be null, and comparing with true turns a null list into false rather than an
     * error.
     */
    val isOffer: Boolean
        get() = kinds?.contains(PromocodeKind.OFFER) == true

    val isExclusive: Boolean
        get() = kinds?.contains(PromocodeKind.EXCLUSIVE) == true

    val isNew: Boolean
        get() = kinds?.contains(PromocodeKind.NEW) == true

    val isHot: Boolean
        get() = kinds?.contains(PromocodeKind.HOT) == true

    val isLocked: Boolean
        get() = kinds?.contains(PromocodeKind.LOCKED) == true

    val isChristmas: Boolean
        get() = kinds?.contains(PromocodeKind.CHRISTMAS) == true

    /**
     * Empty text gives ClassNames.defaultDecimal, and text the BigDecimal constructor cannot parse
     * makes it throw NumberFormatException; a missing condition or parameter gives null.
     */
    val minDeposit: BigDecimal?
        get() = conditions.firstOrNull { it.key == ConditionKey.DEPOSIT_COMPLETE }
            ?.parameters
            ?.firstOrNull { it.key == ParametersKey.MIN_DEPOSIT }
            ?.value
            ?.let { minDepositText ->
                if (minDepositText.isEmpty()) ClassNames.defaultDecimal
                else BigDecimal(minDepositText)
            }

    /**
     * Time in millis when the promo code expires: applied time plus TTL once applied, otherwise the end of its validity.
     */
    val expiresAtMillis: Long?
        get() = if (hasAppliedAt()) {
            // The TTL value is minutes, so "30" becomes 1_800_000 ms; non-numeric text makes
            // toLong throw.
            val ttlMillis = conditions.firstOrNull { it.key == ConditionKey.TTL }
                ?.parameters
                ?.firstOrNull { it.key == ParametersKey.VALUE }
                ?.value
                ?.toLong()
                ?.let { TimeUnit.MINUTES.toMillis(it) }

            // Once applied, a missing TTL gives null and does not fall back to endTime.
            if (appliedAtMillis != null && ttlMillis != null) {
                appliedAtMillis!! + ttlMillis
            } else {
                null
            }
        } else {
            // Not applied yet, so expiry is the EOL restriction's end date, or null if there is
            // none.
            endTime
        }

    /**
     * Recall duration in millis
     */
    val recallSecondsMillis: Long?
        get() = recalls.firstOrNull { it.key == RecallsKey.DURATION }
            ?.parameters
            ?.firstOrNull { it.key == ParametersKey.SECONDS }
            ?.value
            ?.toLong()
            ?.run { TimeUnit.SECONDS.toMillis(this) }

    /**
     * The END text is parsed with the shared dateFormat in TimeFormats.timeZone; text that does
     * not match the pattern makes parse throw ParseException.
     */
    val endTime: Long?
        get() = restrictions.firstOrNull { it.key == RestrictionKey.EOL }
            ?.parameters
            ?.firstOrNull { it.key == ParametersKey.END }
            ?.value
            ?.let { dateFormat.parse(it)?.time }

    /**
     * Reads the TIME parameter of the same DURATION recall that recallSecondsMillis uses, and also
     * treats the value as seconds.
     */
    val recallTimeMillis: Long?
        get() = recalls.firstOrNull { it.key == RecallsKey.DURATION }
            ?.parameters
            ?.firstOrNull { it.key == ParametersKey.TIME }
            ?.value
            ?.toLong()
            ?.run { TimeUnit.SECONDS.toMillis(this) }

    override fun describeContents(): Int = 0

    /**
     * Any change to the order or the types written here must be made in createFromParcel as well,
     * or every field after it is read from the wrong place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(code)
        dest.writeLong(id)
        // Enums are written by name, so the reader's valueOf depends on the constant names staying
        // the same.
        dest.writeString(status.name)
        // nullable values are preceded by 0 (null) or 1 (present)
        if (usageId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(usageId)
        }
        // The flag keeps a null list apart from an empty one, because after the flag an empty list
        // writes only a count of 0.
        if (kinds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(kinds.size)
            for (kind in kinds) {
                dest.writeString(kind.name)
            }
        }
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(descriptionShort)
        // Each list is written as its size followed by every element's own parcel data, and the
        // reader uses that size to know how many elements to read.
        dest.writeInt(conditions.size)
        for (condition in conditions) {
            condition.writeToParcel(dest, flags)
        }
        dest.writeInt(restrictions.size)
        for (restriction in restrictions) {
            restriction.writeToParcel(dest, flags)
        }
        dest.writeInt(recalls.size)
        for (recall in recalls) {
            recall.writeToParcel(dest, flags)
        }
        if (_appliedAtSec == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(_appliedAtSec)
        }
        dest.writeString(type.name)
        params.writeToParcel(dest, flags)
    }

    /**
     * Compares all fourteen constructor properties, including the private ones, so a null kinds
     * list and an empty one are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Promocode) return false

        if (code != other.code) return false
        if (id != other.id) return false
        if (status != other.status) return false
        if (usageId != other.usageId) return false
        if (kinds != other.kinds) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (descriptionShort != other.descriptionShort) return false
        if (conditions != other.conditions) return false
        if (restrictions != other.restrictions) return false
        if (recalls != other.recalls) return false
        if (_appliedAtSec != other._appliedAtSec) return false
        if (type != other.type) return false
        if (params != other.params) return false

        return true
    }

    /**
     * Hashes the same fields as equals, folding each into the result with the multiplier 31 and
     * hashing null as 0.
     */
    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (usageId?.hashCode() ?: 0)
        result = 31 * result + (kinds?.hashCode() ?: 0)
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + descriptionShort.hashCode()
        result = 31 * result + conditions.hashCode()
        result = 31 * result + restrictions.hashCode()
        result = 31 * result + recalls.hashCode()
        result = 31 * result + (_appliedAtSec?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + params.hashCode()
        return result
    }

    override fun toString(): String {
        return "Promocode(code=$code, id=$id, status=$status, usageId=$usageId, kinds=$kinds, " +
            "title=$title, description=$description, descriptionShort=$descriptionShort, " +
            "conditions=$conditions, restrictions=$restrictions, recalls=$recalls, _appliedAtSec=$_appliedAtSec, " +
            "type=$type, params=$params)"
    }

    /**
     * Reads the values back in the exact order writeToParcel wrote them, passing each one to the
     * constructor by name.
     */
    class PromocodeCreator : Parcelable.Creator<Promocode> {

        override fun createFromParcel(source: Parcel): Promocode {
            return Promocode(
                code = source.readString()!!,
                id = source.readLong(),
                status = PromocodeStatus.valueOf(source.readString()!!),
                usageId = if (source.readInt() == 0) null else source.readLong(),
                kinds = if (source.readInt() == 0) {
                    null
                } else {
                    val kindsCount = source.readInt()
                    // The list is presized with the count read from the parcel, and that count
                    // also sets how many names are read.
                    ArrayList<PromocodeKind>(kindsCount).apply {
                        repeat(kindsCount) {
                            add(PromocodeKind.valueOf(source.readString()!!))
                        }
                    }
                },
                title = source.readString()!!,
                description = source.readString()!!,
                descriptionShort = source.readString()!!,
                conditions = source.readInt().let { count ->
                    ArrayList<PromocodeCondition>(count).apply {
                        repeat(count) {
                            add(PromocodeCondition.CREATOR.createFromParcel(source))
                        }
                    }
                },
                restrictions = source.readInt().let { count ->
                    ArrayList<PromocodeRestriction>(count).apply {
                        repeat(count) {
                            add(PromocodeRestriction.CREATOR.createFromParcel(source))
                        }
                    }
                },
                recalls = source.readInt().let { count ->
                    ArrayList<PromocodeRecalls>(count).apply {
                        repeat(count) {
                            add(PromocodeRecalls.CREATOR.createFromParcel(source))
                        }
                    }
                },
                _appliedAtSec = if (source.readInt() == 0) null else source.readLong(),
                type = PromoCodeType.valueOf(source.readString()!!),
                params = PromoParams.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<Promocode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcel looks for
         * the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Promocode> = PromocodeCreator()

        /**
         * Shared by every instance's endTime getter, and fixed to the US locale and the app's
         * TimeFormats zone so that parsing does not depend on the device.
         */
        @JvmField
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            .apply { timeZone = TimeFormats.timeZone }
    }
}
