/*
 * Packs a currency list and an optional selected id into a parcel. writeToParcel emits a count,
 * then each item, then a presence marker with the id, and the creator reads them back in that same
 * order.
 */
package com.quavenor.deposit.menu.currency

import android.os.Parcel
import android.os.Parcelable

data class CurrencyMenuParams(
    val currencies: ArrayList<Parcelable>,
    val selectedId: Long?
) : Parcelable {

    class CurrencyMenuParamsCreator : Parcelable.Creator<CurrencyMenuParams> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CurrencyMenuParams = with(parcel) {
            // The count decides how many parcelables are read before the marker; for example, 3
            // means three readParcelable calls.
            val amount = readInt()
            // entries are added as read, including null ones
            val list = ArrayList<Parcelable?>(amount)
            repeat(amount) {
                list.add(readParcelable(CurrencyMenuParams::class.java.classLoader))
            }

            return CurrencyMenuParams(
                currencies = list as ArrayList<Parcelable>,
                selectedId = when (readInt()) {
                    0 -> null
                    else -> readLong()
                }
            )
        }

        override fun newArray(size: Int): Array<CurrencyMenuParams?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(currencies.size)
        for (parcelable in currencies) {
            writeParcelable(parcelable, flags)
        }

        // A null id writes only the 0 marker, so no long follows it.
        when (selectedId) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeLong(selectedId)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CurrencyMenuParams> = CurrencyMenuParamsCreator()
    }

}
