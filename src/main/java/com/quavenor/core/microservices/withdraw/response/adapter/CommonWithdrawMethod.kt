/*
 * Describes one withdrawal method and exposes it through CommonBaseWithdrawMethod, mostly by
 * forwarding properties to constructor fields. Its Parcel layout is built by hand: writeToParcel
 * and createFromParcel walk the fields in constructor order, prefix each nullable object, nullable
 * list and nullable Double with an int flag (0 absent, 1 present), and prefix each list with its
 * size. Nested types serialize themselves through their own writeToParcel and CREATOR, so their
 * layouts are embedded in this one.
 */
package com.quavenor.core.microservices.withdraw.response.adapter

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.microservices.withdraw.response.BillingRestrictionId
import com.quavenor.core.microservices.withdraw.response.UvRestrictionId
import com.quavenor.core.microservices.withdraw.response.WithdrawMethodType
import kotlinx.parcelize.parcelableCreator

data class CommonWithdrawMethod(
    override val id: Long,
    val paySystem: String,
    override val name: String,
    val iconName: String,
    val commission: Double,
    override val commissions: CommonWithdrawCommissions?,
    override val processingTime: CommonProcessingTime,
    val fields: List<CommonPayoutField>,
    override val isDisabled: Boolean,
    override val disabledReason: String?,
    /** Min / max limits of amount */
    val limits: CommonWithdrawLimit?,
    val billingRestrictionIds: List<BillingRestrictionId>?,
    val maxLimit: CommonAmountLimit?,
    val uvRestrictionIds: List<UvRestrictionId>?,
    /** Is the priority payout potentially available for that method */
    val isPriorityPayoutSupported: Boolean,
    /** Priority payout commission. */
    val priorityPayoutCommissionPercent: Double?
) : CommonBaseWithdrawMethod {
    override val fee: Double
        get() = commission

    override val maxAmount: Double?
        get() = priorityPayoutCommissionPercent

    /**
     * Every instance of this class reports the COMMON method type.
     */
    override fun type(): WithdrawMethodType = WithdrawMethodType.COMMON

    override val billingRestrictions: List<BillingRestrictionId>?
        get() = billingRestrictionIds

    override val iconUrl: String
        get() = paySystem

    override val isAvailable: Boolean
        get() = isPriorityPayoutSupported

    override val uvRestrictions: List<UvRestrictionId>?
        get() = uvRestrictionIds

    override val limit: CommonWithdrawLimit?
        get() = limits

    /**
     * Joins name and id with a dash, e.g. name "Card" and id 42 give "Card-42".
     */
    override val description: String
        get() = "$name-$id"

    override val category: String
        get() = iconName

    override val payoutFields: List<CommonPayoutField>
        get() = fields

    /**
     * Returns the same object as commissions under a second name.
     */
    val withdrawCommissions: CommonWithdrawCommissions?
        get() = commissions

    override val amountLimit: CommonAmountLimit? get() = maxLimit

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(paySystem)
        parcel.writeString(name)
        parcel.writeString(iconName)
        parcel.writeDouble(commission)

        // Presence flag: 0 alone for null, 1 followed by the nested commission fields.
        if (commissions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            commissions.writeToParcel(parcel, flags)
        }

        // processingTime is non-null, so it is written with no flag and the reader calls its
        // CREATOR unconditionally.
        processingTime.writeToParcel(parcel, flags)

        // Size first, then each element; an empty list writes just 0.
        parcel.writeInt(fields.size)
        for (field in fields) {
            field.writeToParcel(parcel, flags)
        }

        // Booleans go out as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (isDisabled) 1 else 0)
        // writeString accepts null, so the nullable reason needs no separate flag.
        parcel.writeString(disabledReason)

        if (limits == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            limits.writeToParcel(parcel, flags)
        }

        // Null and empty stay distinct: null writes 0, while an empty list writes 1 then a size of
        // 0.
        if (billingRestrictionIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(billingRestrictionIds.size)
            for (billingRestrictionId in billingRestrictionIds) {
                billingRestrictionId.writeToParcel(parcel, flags)
            }
        }

        if (maxLimit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            maxLimit.writeToParcel(parcel, flags)
        }

        if (uvRestrictionIds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(uvRestrictionIds.size)
            for (uvRestrictionId in uvRestrictionIds) {
                uvRestrictionId.writeToParcel(parcel, flags)
            }
        }

        parcel.writeInt(if (isPriorityPayoutSupported) 1 else 0)

        // writeDouble cannot represent null, so a flag precedes the value.
        if (priorityPayoutCommissionPercent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(priorityPayoutCommissionPercent)
        }
    }

    companion object CREATOR : Parcelable.Creator<CommonWithdrawMethod> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so the argument order
         * below is the read order and must mirror writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CommonWithdrawMethod {
            return CommonWithdrawMethod(
                id = parcel.readLong(),
                paySystem = parcel.readString()!!,
                name = parcel.readString()!!,
                iconName = parcel.readString()!!,
                commission = parcel.readDouble(),
                commissions = if (parcel.readInt() == 0) null else CommonWithdrawCommissions.CREATOR.createFromParcel(parcel),
                processingTime = CommonProcessingTime.CREATOR.createFromParcel(parcel),
                fields = ArrayList<CommonPayoutField>().run {
                    // The count is read once, when the range is built and before any element is
                    // read; a count of 0 leaves the list empty.
                    for (i in 0 until parcel.readInt()) {
                        add(CommonPayoutField.CREATOR.createFromParcel(parcel))
                    }
                    // run returns the filled list as the value of the argument.
                    this
                },
                isDisabled = parcel.readInt() != 0,
                disabledReason = parcel.readString(),
                limits = if (parcel.readInt() == 0) null else CommonWithdrawLimit.CREATOR.createFromParcel(parcel),
                billingRestrictionIds = if (parcel.readInt() == 0) null else ArrayList<BillingRestrictionId>().run {
                    for (i in 0 until parcel.readInt()) {
                        // Gets the Parcelable creator for BillingRestrictionId through
                        // kotlinx.parcelize rather than a named CREATOR field.
                        add(parcelableCreator<BillingRestrictionId>().createFromParcel(parcel))
                    }
                    this
                },
                maxLimit = if (parcel.readInt() == 0) null else CommonAmountLimit.CREATOR.createFromParcel(parcel),
                uvRestrictionIds = if (parcel.readInt() == 0) null else ArrayList<UvRestrictionId>().run {
                    for (i in 0 until parcel.readInt()) {
                        add(UvRestrictionId.CREATOR.createFromParcel(parcel))
                    }
                    this
                },
                isPriorityPayoutSupported = parcel.readInt() != 0,
                priorityPayoutCommissionPercent = if (parcel.readInt() == 0) null else parcel.readDouble()
            )
        }

        /**
         * Supplies a typed array of nulls of the requested size for the Parcelable framework.
         */
        override fun newArray(size: Int): Array<CommonWithdrawMethod?> {
            return arrayOfNulls(size)
        }
    }
}
