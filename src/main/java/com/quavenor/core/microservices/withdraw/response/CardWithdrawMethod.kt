/*
 * Describes one card-backed withdrawal method as a BaseWithdrawMethod and moves it through Android
 * Parcels with hand-written code. writeToParcel and CREATOR.createFromParcel must agree field for
 * field. Each nullable object or number is preceded by an int flag (0 for null, 1 otherwise), and
 * each list is preceded by its size. Nested values use their own writeToParcel and
 * createFromParcel. A change to field order or encoding on one side only shifts every later read
 * and misparses the rest.
 */
package com.quavenor.core.microservices.withdraw.response

import android.os.Parcel
import android.os.Parcelable
import io.card.payment.CardType
import parceling.Parcelized
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawCommissions
import com.quavenor.core.microservices.withdraw.response.adapter.CommonPayoutField
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonAmountLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawPartner

@Parcelized
data class CardWithdrawMethod(
    override val id: Long,
    override val name: String,
    override val commission: Double,
    override val commissions: CommonWithdrawCommissions?,
    override val fields: List<CommonPayoutField>,
    val owner: String?,
    val cardId: Long,
    val refundAmount: Double,
    val quaveNorPaymentMethodId: Long?,
    val cardType: CardType,
    override val limits: CommonWithdrawLimit?,
    override var maxLimit: CommonAmountLimit?,
    override val partners: List<CommonWithdrawPartner>?
) : BaseWithdrawMethod {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CardWithdrawMethod> =
            object : Parcelable.Creator<CardWithdrawMethod> {
                override fun createFromParcel(parcel: Parcel): CardWithdrawMethod {
                    // Kotlin evaluates these arguments left to right, so their order is the read
                    // order and must match writeToParcel exactly. name is taken with !! because it
                    // is non-null and always written.
                    return CardWithdrawMethod(
                        parcel.readLong(),
                        parcel.readString()!!,
                        parcel.readDouble(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            CommonWithdrawCommissions.createFromParcel(
                                parcel
                            )
                        },
                        mutableListOf<CommonPayoutField>().also { mutableList ->
                            repeat(parcel.readInt()) {
                                mutableList.add(
                                    CommonPayoutField.createFromParcel(
                                        parcel
                                    )
                                )
                            }
                        },
                        parcel.readString(),
                        parcel.readLong(),
                        parcel.readDouble(),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            parcel.readLong()
                        },
                        CardType.valueOf(parcel.readString()!!),
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            CommonWithdrawLimit.createFromParcel(
                                parcel
                            )
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            CommonAmountLimit.createFromParcel(
                                parcel
                            )
                        },
                        if (parcel.readInt() == 0) {
                            null
                        } else {
                            mutableListOf<CommonWithdrawPartner>().also { mutableList ->
                                repeat(parcel.readInt()) {
                                    mutableList.add(
                                        CommonWithdrawPartner.createFromParcel(
                                            parcel
                                        )
                                    )
                                }
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<CardWithdrawMethod?> = arrayOfNulls(size)
            }
    }

    override fun getUniqueKey(): String {
        // Joins name, id and cardId with hyphens; for example, name "Main", id 3 and cardId 42
        // give "Main-3-42".
        return "${name}-${id}-$cardId"
    }

    override fun describeContents(): Int = 0

    override fun type(): WithdrawMethodType =
        WithdrawMethodType.CARD

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(name)
        out.writeDouble(commission)
        if (commissions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            commissions.writeToParcel(out, flags)
        }
        out.writeInt(fields.size)
        fields.forEach {
            it.writeToParcel(out, flags)
        }
        // owner is written directly as a nullable string with no int flag, so the reader takes it
        // back with a plain readString.
        out.writeString(owner)
        out.writeLong(cardId)
        out.writeDouble(refundAmount)
        if (quaveNorPaymentMethodId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(quaveNorPaymentMethodId)
        }
        out.writeString(cardType.name)
        if (limits == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            limits.writeToParcel(out, flags)
        }
        if (maxLimit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // maxLimit is a var, so Kotlin cannot smart-cast it after the null check, and !!
            // asserts that it is still non-null here.
            maxLimit!!.writeToParcel(out, flags)
        }
        if (partners == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(partners.size)
            partners.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }
}
