/*
 * Holds one one-click withdrawal option as a set of read-only fields and exposes it through the
 * CommonBaseWithdrawMethod properties, most of which return a single constructor field under
 * another name. equals compares all twenty-two constructor fields, and hashCode mixes the same
 * fields in the same order, so equal instances hash alike. writeToParcel writes the fields in
 * declaration order and CREATOR reads them back in that same order. Each nullable object, enum,
 * list or number is marked by a leading 1 or 0 presence int. Nested payout fields, processing
 * time, limits and restriction ids are written and read by their own parcel code.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.BillingRestrictionId
import com.quavenor.core.microservices.withdraw.response.CryptoParams
import com.quavenor.core.microservices.withdraw.response.PayoutCashboxOneClickV2
import com.quavenor.core.microservices.withdraw.response.UvRestrictionId
import com.quavenor.core.microservices.withdraw.response.WithdrawMethodType
import kotlinx.parcelize.parcelableCreator

/**
 * Only the nullable parameters may come back absent after a parcel round trip. Each is guarded by
 * a presence flag except disabledReason and payerId, which rely on Parcel's own null handling for
 * strings.
 */
class CommonOneClickWithdrawMethod(
    val methodId: Long,
    val paySystem: String,
    override val name: String,
    val iconName: String,
    val commission: Double,
    override val commissions: CommonWithdrawCommissions?,
    override val processingTime: CommonProcessingTime,
    override val payoutFields: List<CommonPayoutField>,
    val disabled: Boolean,
    override val disabledReason: String?,
    val oneClickId: Long,
    val refundAmount: Double,
    val oneClickType: PayoutCashboxOneClickV2.Type?,
    val isUnlinkable: Boolean,
    val cryptoParams: CryptoParams?,
    val payerId: String?,
    val limits: CommonWithdrawLimit?,
    val maxLimit: CommonAmountLimit?,
    val billingRestrictionIds: List<BillingRestrictionId>?,
    val uvRestrictionIds: List<UvRestrictionId>?,
    val isPriorityPayoutSupported: Boolean,
    val priorityPayoutCommissionPercent: Double?
) : Parcelable, CommonBaseWithdrawMethod {

    /**
     * Joins name, methodId and oneClickId with hyphens, so name "Card", methodId 12 and oneClickId
     * 7 produce "Card-12-7".
     */
    override val description: String
        get() = "$name-$methodId-$oneClickId"
    override val id: Long
        get() = methodId
    override val fee: Double
        get() = commission
    override val iconUrl: String
        get() = paySystem
    override val maxAmount: Double?
        get() = priorityPayoutCommissionPercent
    override val isAvailable: Boolean
        get() = isPriorityPayoutSupported
    override val uvRestrictions: List<UvRestrictionId>?
        get() = uvRestrictionIds
    override val billingRestrictions: List<BillingRestrictionId>?
        get() = billingRestrictionIds
    override val limit: CommonWithdrawLimit?
        get() = limits
    override val amountLimit: CommonAmountLimit?
        get() = maxLimit
    override val isDisabled: Boolean
        get() = disabled
    override val category: String
        get() = iconName

    /**
     * Returns ONE_CLICK for every instance, whatever its field values.
     */
    override fun type() = WithdrawMethodType.ONE_CLICK

    /**
     * Checks identity first, then type, then each constructor field in declaration order,
     * returning false at the first mismatch. Null or an instance of any other class is never
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is CommonOneClickWithdrawMethod) return false

        if (methodId != other.methodId) return false
        if (paySystem != other.paySystem) return false
        if (name != other.name) return false
        if (iconName != other.iconName) return false
        // Double.compareTo uses a total order, so two NaN commissions count as equal while 0.0 and
        // -0.0 do not, which matches what Double.hashCode yields for the same values.
        if (commission.compareTo(other.commission) != 0) return false
        if (commissions != other.commissions) return false
        if (processingTime != other.processingTime) return false
        if (payoutFields != other.payoutFields) return false
        if (disabled != other.disabled) return false
        if (disabledReason != other.disabledReason) return false
        if (oneClickId != other.oneClickId) return false
        // Uses the same total-order comparison as commission, keeping equals consistent with
        // refundAmount.hashCode().
        if (refundAmount.compareTo(other.refundAmount) != 0) return false
        if (oneClickType != other.oneClickType) return false
        if (isUnlinkable != other.isUnlinkable) return false
        if (cryptoParams != other.cryptoParams) return false
        if (payerId != other.payerId) return false
        if (limits != other.limits) return false
        if (maxLimit != other.maxLimit) return false
        if (billingRestrictionIds != other.billingRestrictionIds) return false
        if (uvRestrictionIds != other.uvRestrictionIds) return false
        if (isPriorityPayoutSupported != other.isPriorityPayoutSupported) return false
        // Compared through equals(), not IEEE 754 equality
        if ((priorityPayoutCommissionPercent as Any?) != (other.priorityPayoutCommissionPercent as Any?)) return false

        return true
    }

    /**
     * Folds, with multiplier 31, the same fields equals compares, in the same order, and a null
     * field adds 0. A field hashed here but not compared in equals would let equal objects hash
     * differently.
     */
    override fun hashCode(): Int {
        var result = methodId.hashCode()
        result = 31 * result + paySystem.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + iconName.hashCode()
        result = 31 * result + commission.hashCode()
        result = 31 * result + (commissions?.hashCode() ?: 0)
        result = 31 * result + processingTime.hashCode()
        result = 31 * result + payoutFields.hashCode()
        result = 31 * result + disabled.hashCode()
        result = 31 * result + (disabledReason?.hashCode() ?: 0)
        result = 31 * result + oneClickId.hashCode()
        result = 31 * result + refundAmount.hashCode()
        result = 31 * result + (oneClickType?.hashCode() ?: 0)
        result = 31 * result + isUnlinkable.hashCode()
        result = 31 * result + (cryptoParams?.hashCode() ?: 0)
        result = 31 * result + (payerId?.hashCode() ?: 0)
        result = 31 * result + (limits?.hashCode() ?: 0)
        result = 31 * result + (maxLimit?.hashCode() ?: 0)
        result = 31 * result + (billingRestrictionIds?.hashCode() ?: 0)
        result = 31 * result + (uvRestrictionIds?.hashCode() ?: 0)
        result = 31 * result + isPriorityPayoutSupported.hashCode()
        // Uses the boxed Double hash, which agrees with the equals() comparison used for this
        // field above.
        result = 31 * result + (priorityPayoutCommissionPercent?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels some values differently from their property names (id, fields, isDisabled), so log
     * text does not match the constructor names one to one.
     */
    override fun toString(): String {
        return "CommonOneClickWithdrawMethod(id=$methodId, paySystem=$paySystem, name=$name, iconName=$iconName, commission=$commission, commissions=$commissions, processingTime=$processingTime, fields=$payoutFields, isDisabled=$disabled, disabledReason=$disabledReason, oneClickId=$oneClickId, refundAmount=$refundAmount, oneClickType=$oneClickType, isUnlinkable=$isUnlinkable, cryptoParams=$cryptoParams, payerId=$payerId, limits=$limits, maxLimit=$maxLimit, billingRestrictionIds=$billingRestrictionIds, uvRestrictionIds=$uvRestrictionIds, isPriorityPayoutSupported=$isPriorityPayoutSupported, priorityPayoutCommissionPercent=$priorityPayoutCommissionPercent)"
    }

    /**
     * Reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads fields in exactly this sequence. Any reordering, added field or
     * changed presence flag here must be mirrored there, or every later field is read from the
     * wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(methodId)
        parcel.writeString(paySystem)
        parcel.writeString(name)
        parcel.writeString(iconName)
        parcel.writeDouble(commission)
        // Flag 1 is followed by the object's own parcel data, and flag 0 has nothing after it. The
        // reader treats any non-zero int as present.
        if (commissions != null) {
            parcel.writeInt(1)
            commissions.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        processingTime.writeToParcel(parcel, flags)
        // The size goes before the elements so the reader knows how many CommonPayoutField records
        // to consume. An empty list writes just 0.
        parcel.writeInt(payoutFields.size)
        for (item in payoutFields) {
            item.writeToParcel(parcel, flags)
        }
        parcel.writeInt(if (disabled) 1 else 0)
        // writeString accepts null, so this nullable string needs no separate presence flag.
        parcel.writeString(disabledReason)
        parcel.writeLong(oneClickId)
        parcel.writeDouble(refundAmount)
        if (oneClickType != null) {
            parcel.writeInt(1)
            // Stored by constant name. The reader resolves it with valueOf, which throws for a
            // name no constant has.
            parcel.writeString(oneClickType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isUnlinkable) 1 else 0)
        if (cryptoParams != null) {
            parcel.writeInt(1)
            cryptoParams.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(payerId)
        if (limits != null) {
            parcel.writeInt(1)
            limits.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if (maxLimit != null) {
            parcel.writeInt(1)
            maxLimit.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        // A nullable list takes two ints before its elements: the presence flag, then the size. A
        // null list writes a single 0, while an empty list writes 1 then 0, so the reader keeps
        // null and empty apart.
        if (billingRestrictionIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(billingRestrictionIds.size)
            val iterator = billingRestrictionIds.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (uvRestrictionIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(uvRestrictionIds.size)
            val iterator = uvRestrictionIds.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                next.writeToParcel(parcel, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isPriorityPayoutSupported) 1 else 0)
        // A nullable Double is written as a flag plus the raw double: 1.5 writes 1 then 1.5, and
        // null writes only 0.
        if (priorityPayoutCommissionPercent != null) {
            parcel.writeInt(1)
            parcel.writeDouble(priorityPayoutCommissionPercent)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CommonOneClickWithdrawMethod> {
            // Named arguments are evaluated in the order written here, so this order, not the
            // constructor's parameter order, is what must match writeToParcel. Each !! throws
            // NullPointerException if the parcel holds null in that slot.
            override fun createFromParcel(parcel: Parcel): CommonOneClickWithdrawMethod {
                return CommonOneClickWithdrawMethod(
                    methodId = parcel.readLong(),
                    paySystem = parcel.readString()!!,
                    name = parcel.readString()!!,
                    iconName = parcel.readString()!!,
                    commission = parcel.readDouble(),
                    commissions = if (parcel.readInt() != 0)
                        CommonWithdrawCommissions.CREATOR.createFromParcel(parcel)
                    else
                        null,
                    processingTime = CommonProcessingTime.CREATOR.createFromParcel(parcel),
                    payoutFields = run {
                        // The list is pre-sized to the written count, and repeat reads exactly
                        // that many elements, leaving the read position at the disabled flag.
                        val size = parcel.readInt()
                        val list = ArrayList<CommonPayoutField>(size)
                        repeat(size) { list.add(CommonPayoutField.CREATOR.createFromParcel(parcel)) }
                        list
                    },
                    disabled = parcel.readInt() != 0,
                    disabledReason = parcel.readString(),
                    oneClickId = parcel.readLong(),
                    refundAmount = parcel.readDouble(),
                    oneClickType = if (parcel.readInt() != 0)
                        PayoutCashboxOneClickV2.Type.valueOf(parcel.readString()!!)
                    else
                        null,
                    isUnlinkable = parcel.readInt() != 0,
                    cryptoParams = if (parcel.readInt() != 0)
                        parcelableCreator<CryptoParams>().createFromParcel(parcel)
                    else
                        null,
                    payerId = parcel.readString(),
                    limits = if (parcel.readInt() != 0)
                        CommonWithdrawLimit.CREATOR.createFromParcel(parcel)
                    else
                        null,
                    maxLimit = if (parcel.readInt() != 0)
                        CommonAmountLimit.CREATOR.createFromParcel(parcel)
                    else
                        null,
                    billingRestrictionIds = if (parcel.readInt() != 0) {
                        // This runs only after the presence flag read non-zero; the next int is
                        // the size written right after that flag.
                        val size = parcel.readInt()
                        val list = ArrayList<BillingRestrictionId>(size)
                        repeat(size) { list.add(parcelableCreator<BillingRestrictionId>().createFromParcel(parcel)) }
                        list
                    } else
                        null,
                    uvRestrictionIds = if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        val list = ArrayList<UvRestrictionId>(size)
                        repeat(size) { list.add(UvRestrictionId.CREATOR.createFromParcel(parcel)) }
                        list
                    } else
                        null,
                    isPriorityPayoutSupported = parcel.readInt() != 0,
                    priorityPayoutCommissionPercent = if (parcel.readInt() != 0) {
                        // Read only when the flag is non-zero, mirroring the flag-then-double
                        // layout of the writer.
                        parcel.readDouble()
                    } else {
                        null
                    }
                )
            }

            // Returns an array of the requested length filled with nulls, for the Parcelable
            // framework to populate.
            override fun newArray(size: Int): Array<CommonOneClickWithdrawMethod?> {
                return arrayOfNulls(size)
            }
        }
    }
}
