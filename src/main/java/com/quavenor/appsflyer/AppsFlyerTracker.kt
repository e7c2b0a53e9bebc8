package com.quavenor.appsflyer

import com.quavenor.appsflyer.data.MobileConversionData
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The attribution data as the attribution service reports it: the last update is replayed to each
 * new subscriber. The app has no attribution service here (a plain stand-in), so the one update
 * there is says "no attribution".
 */
object AppsFlyerTracker {

    /** Attribution updates; the trial registration waits for the first one. */
    val dataUpdates: Observable<MobileConversionData> = BehaviorSubject.createDefault(MobileConversionData.EMPTY)
}
