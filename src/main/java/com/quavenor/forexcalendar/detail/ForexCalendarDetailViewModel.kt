/*
 * Loads one economic calendar event for a detail screen and exposes it as LiveData. The companion
 * factory passes an event id to the constructor through a shared field, then attaches the host
 * activity's MarketAnalysisViewModel. The init block first shows a placeholder and then requests
 * the event's info in a locale. It posts the title and subtitle and loads the event's items, which
 * replace the placeholder.
 */
package com.quavenor.forexcalendar.detail

import androidx.compose.material.fb_2
import androidx.compose.ui.graphics.colorspace.e_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import calendar.CalendarEvent
import calendar.CalendarEventPlaceholder
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.marketanalysis.MarketAnalysisViewModel
import com.quavenor.core.microservices.economiccalendar.response.CalendarEventInfoResult
import di.AppSchedulers
import errors.ErrorHandler
import extensions.hostActivity
import io.reactivex.internal.operators.single.SingleFlatMap
import io.reactivex.internal.operators.single.SingleMap
import locale.LocaleConverter
import viewmodel.BaseViewModel

class ForexCalendarDetailViewModel(
    eventId: Long
) : BaseViewModel(0) {

    companion object : ViewModelProvider.Factory {
        private val TAG = ForexCalendarDetailViewModel::class.java.name
        private val ERROR_HANDLER = ErrorHandler(0)

        // Event id handed over to the view model built by create()
        var selectedEventId: Long = 0L

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ForexCalendarDetailViewModel(selectedEventId) as T
        }

        /**
         * ViewModelProvider reuses an instance already held by the fragment's store, so idEvent
         * only reaches create() on the first call, while marketAnalysisViewModel is reassigned on
         * every call.
         */
        fun get(f: Fragment, idEvent: Long): ForexCalendarDetailViewModel {
            selectedEventId = idEvent
            return ViewModelProvider(f.viewModelStore, this).get(ForexCalendarDetailViewModel::class.java).apply {
                marketAnalysisViewModel = MarketAnalysisViewModel.get(f.hostActivity())
            }
        }
    }

    lateinit var marketAnalysisViewModel: MarketAnalysisViewModel

    private val eventsLive = MutableLiveData<List<CalendarEvent>>()
    val events = eventsLive

    /**
     * The first mediator maps events to its first item or null, and the second drops nulls. An
     * empty list therefore leaves detail on its last value.
     */
    val detail: MediatorLiveData<CalendarEvent> = run {
        val firstEvent = MediatorLiveData<CalendarEvent?>()
        firstEvent.addSource(events, Observer { list -> firstEvent.value = list.firstOrNull() })
        val result = MediatorLiveData<CalendarEvent>()
        result.addSource(firstEvent, Observer { event -> if (event != null) result.value = event })
        result
    }

    private val titleLive = MutableLiveData<String>()
    val title = titleLive
    private val subtitleLive = MutableLiveData<String>()
    val subtitle = subtitleLive


    init {

        // The placeholder gives detail a value before the request completes.
        events.value = listOf(CalendarEventPlaceholder)

        val ids = listOf(eventId)

        val platformLocale = e_2.a("getLanguage(...)").let {
            // Falls back to "en" only when the value is "ar" and the check returns false.
            if (it == "ar" && !fb_2.c("arabic-platform-localization")) {
                "en"
            } else {
                it
            }
        }

        val locale = LocaleConverter.toLocale(platformLocale)
        val builder = (CoreServices.requests() as BusRequestFactory)
            .createRequest(CalendarEventInfoResult::class.java, "get-economic-calendar-events-info")
        builder.target = "economic-calendar"
        builder.body(locale, "locale")
        builder.body(ids, "ids")

        val eventInfos = SingleMap(builder.build()) { result: CalendarEventInfoResult -> result.events }
        val eventInfo = eventInfos.map { infos ->
            val info = infos.first()
            // postValue is used because the chain runs on the io scheduler.
            titleLive.postValue(info.title)
            subtitleLive.postValue(info.subtitle)
            info
        }

        // The lambda reads marketAnalysisViewModel only once the info arrives, so get() must have
        // assigned it by then.
        val disposable = SingleFlatMap(eventInfo) { info -> marketAnalysisViewModel.loadEventItems(info) }
            .subscribeOn(AppSchedulers.io)
            .subscribe({ items ->
                eventsLive.postValue(items)
            }, ERROR_HANDLER)
        // Registers the subscription with the base class.
        addDisposable(disposable)


    }

}
