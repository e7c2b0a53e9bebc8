/*
 * Carries the popup's amount bounds and preset amounts, with JSON field names set for Gson, and
 * travels between screens as a Parcelable. writeToParcel and createFromParcel must agree on the
 * order: min, then max, then the preset count, then each preset. The top-level helper reads the
 * params back from a fragment's arguments and throws when the arguments or this entry are missing.
 */
package com.quavenor.balance.custom_demo_balance.data

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CustomDemoBalanceParams(
    @SerializedName("min_amount") val minAmount: Long,
    @SerializedName("max_amount") val maxAmount: Long,
    @SerializedName("presets") val presets: List<Long>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeLong(minAmount)
        dest.writeLong(maxAmount)
        // The count goes first so createFromParcel knows how many longs follow; a list of 3
        // presets writes 3, then three longs.
        dest.writeInt(presets.size)
        for (item in presets) {
            dest.writeLong(item)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomDemoBalanceParams> {
        override fun createFromParcel(parcel: Parcel): CustomDemoBalanceParams {
            val minAmount = parcel.readLong()
            val maxAmount = parcel.readLong()
            val presetSize = parcel.readInt()

            val presets = ArrayList<Long>(presetSize)
            // Reads exactly presetSize longs in the order they were written, so an empty list
            // round-trips as a count of 0 with no items.
            repeat(presetSize) {
                presets.add(parcel.readLong())
            }
            return CustomDemoBalanceParams(
                minAmount = minAmount,
                maxAmount = maxAmount,
                presets = presets,
            )
        }

        /**
         * Required by the Parcelable contract; every slot of the new array starts as null.
         */
        override fun newArray(size: Int): Array<CustomDemoBalanceParams?> =
            arrayOfNulls(size)
    }
}

/** The argument under which the custom demo balance popup gets its [CustomDemoBalanceParams]. */
const val ARG_CUSTOM_DEMO_BALANCE_PARAMS = "custom_demo_balance_params"

/** The params [fragment] was opened with, under [ARG_CUSTOM_DEMO_BALANCE_PARAMS]. */
fun CustomDemoBalanceParams(fragment: androidx.fragment.app.Fragment): CustomDemoBalanceParams =
    requireNotNull(
        androidx.core.os.BundleCompat.getParcelable(
            fragment.requireArguments(),
            ARG_CUSTOM_DEMO_BALANCE_PARAMS,
            CustomDemoBalanceParams::class.java
        )
    ) { "Required argument $ARG_CUSTOM_DEMO_BALANCE_PARAMS is missing" }
