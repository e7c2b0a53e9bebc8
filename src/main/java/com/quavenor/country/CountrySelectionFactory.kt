/*
 * Defines the arguments for opening a country selection screen and the factory contract that turns
 * them into a navigation entry. Args carries a name, six boolean flags, a set of excluded ids, a
 * provider type and an optional id, and flattens them into a Parcel so they can be passed between
 * screens. createEntry fills in defaults, builds Args and hands it to openScreen, which
 * implementers supply. Parcel writing and reading must keep the same field order.
 */
package com.quavenor.country

import android.os.Parcel
import android.os.Parcelable
import com.quavenor.core.ui.navigation.NavigatorEntry
import parcelutils.IntegerParcelWriter
import unnamed.CountryRepositoryProviderType

interface CountrySelectionFactory {
    class Args(
        val countryName: String,
        val enabledFlagB: Boolean,
        val enabledFlagC: Boolean,
        val enabledFlagD: Boolean,
        val enabledFlagE: Boolean,
        val enabledFlagF: Boolean,
        val enabledFlagG: Boolean,
        val blackList: Set<Long>,
        val countryProviderType: CountryRepositoryProviderType,
        val countryId: Int?
    ) : Parcelable {

        /**
         * Shorter form that turns on every flag from B to F, takes G from the caller (false unless
         * given), and sets no excluded ids and no id. These defaults differ from createEntry's,
         * where F is false and G is true.
         */
        constructor(
            countryName: String,
            countryProviderType: CountryRepositoryProviderType,
            enabledFlagG: Boolean = false
        ) : this(
            countryName = countryName,
            enabledFlagB = true,
            enabledFlagC = true,
            enabledFlagD = true,
            enabledFlagE = true,
            enabledFlagF = true,
            enabledFlagG = enabledFlagG,
            blackList = emptySet(),
            countryProviderType = countryProviderType,
            countryId = null
        )

        override fun describeContents(): Int = 0

        /**
         * Fields are written in a fixed order that createFromParcel reads back one by one, so
         * adding or reordering a field means changing both, or later reads take the wrong values.
         * Booleans go out as the ints 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(countryName)
            dest.writeInt(if (enabledFlagB) 1 else 0)
            dest.writeInt(if (enabledFlagC) 1 else 0)
            dest.writeInt(if (enabledFlagD) 1 else 0)
            dest.writeInt(if (enabledFlagE) 1 else 0)
            dest.writeInt(if (enabledFlagF) 1 else 0)
            dest.writeInt(if (enabledFlagG) 1 else 0)
            // The size goes first so the reader knows how many longs follow; an empty set writes
            // just 0.
            dest.writeInt(blackList.size)
            blackList.forEach {
                dest.writeLong(it)
            }
            dest.writeParcelable(countryProviderType, flags)
            // A leading 0 marks a missing id
            if (countryId == null) {
                dest.writeInt(0)
                return
            }
            // The reader takes one int as a marker and, when it is nonzero, one more int as the
            // id, so what is written here must match that layout.
            IntegerParcelWriter.write(dest, 1, countryId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = object : Parcelable.Creator<Args> {
                // Reads in the same order as writeToParcel. The string and the parcelable are
                // forced non-null, so a parcel missing either throws.
                override fun createFromParcel(parcel: Parcel): Args = Args(
                    countryName = parcel.readString()!!,
                    enabledFlagB = parcel.readInt() != 0,
                    enabledFlagC = parcel.readInt() != 0,
                    enabledFlagD = parcel.readInt() != 0,
                    enabledFlagE = parcel.readInt() != 0,
                    enabledFlagF = parcel.readInt() != 0,
                    enabledFlagG = parcel.readInt() != 0,
                    blackList = parcel.readInt().let { size ->
                        LinkedHashSet<Long>(size).apply {
                            // The set is presized to the written count, and LinkedHashSet keeps
                            // the ids in the order they were written.
                            repeat(size) {
                                add(parcel.readLong())
                            }
                        }
                    },
                    countryProviderType = parcel.readParcelable(
                        Args::class.java.classLoader
                    )!!,
                    countryId = if (parcel.readInt() == 0) null else parcel.readInt()
                )

                override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Turns fully built Args into a navigation entry; this is the only member without a body, and
     * createEntry relies on it.
     */
    fun openScreen(args: Args): NavigatorEntry

    /**
     * Every parameter except countryName has a default, so createEntry("X") yields flags B to E
     * and G true, F false, the General provider, no id and no excluded ids.
     */
    fun createEntry(
        countryName: String,
        enabledFlagB: Boolean = true,
        enabledFlagC: Boolean = true,
        enabledFlagD: Boolean = true,
        enabledFlagE: Boolean = true,
        enabledFlagF: Boolean = false,
        enabledFlagG: Boolean = true,
        countryProviderType: CountryRepositoryProviderType = CountryRepositoryProviderType.General,
        countryId: Int? = null,
        blackList: Set<Long> = emptySet()
    ) = openScreen(
        Args(
            countryName = countryName,
            enabledFlagB = enabledFlagB,
            enabledFlagC = enabledFlagC,
            enabledFlagD = enabledFlagD,
            enabledFlagE = enabledFlagE,
            enabledFlagF = enabledFlagF,
            enabledFlagG = enabledFlagG,
            countryProviderType = countryProviderType,
            countryId = countryId,
            blackList = blackList
        )
    )
}
