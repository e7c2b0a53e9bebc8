package com.quavenor.asset.repository

import com.quavenor.core.data.model.InstrumentType
import io.reactivex.Flowable

/** The assets that carry the "new" badge, per instrument type. */
interface AssetNewBadgeRepository {
    /** The ids of the assets of [instrumentType] with the badge, now and on each change. */
    fun observeBadges(instrumentType: InstrumentType): Flowable<Set<Int>>

    /** Tells the repository an instrument type is being shown, so its badges are looked up. */
    fun onInstrumentChanged(instrumentType: InstrumentType)
}
