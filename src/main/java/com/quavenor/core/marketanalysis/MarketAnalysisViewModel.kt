package com.quavenor.core.marketanalysis

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import calendar.CalendarEvent
import com.quavenor.core.microservices.economiccalendar.response.CalendarEventInfoResult
import io.reactivex.Single

/**
 * The market analysis state shared by the screens of one activity (the left panel and the
 * calendar screens read it); its members come with the market analysis screens.
 */
class MarketAnalysisViewModel : ViewModel() {

    companion object {
        /** The activity's one instance. */
        @JvmStatic
        fun get(activity: FragmentActivity): MarketAnalysisViewModel =
            ViewModelProvider(activity)[MarketAnalysisViewModel::class.java]
    }

    /** The rows of an economic-calendar event's detail: the event itself, from its [info]. */
    fun loadEventItems(info: CalendarEventInfoResult.EventInfo): Single<List<CalendarEvent>> =
        Single.just(listOf(CalendarEvent(info.id, info.title, info.subtitle, info.country, info.time, info.assetIds)))
}
