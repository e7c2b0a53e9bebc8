/*
 * Loads the client's VIP manager contact info once per activity and turns a weekly working
 * schedule into 15-minute call slots. On creation the contact info is requested and posted into a
 * LiveData that starts as loading and ends as success or error. Scheduling takes two steps:
 * nextWorkingPeriod picks the day and its working period for a date, moving weekends forward to
 * Monday, and createDaySchedule then cuts that period into slots, dropping the ones already past
 * when the day is today. Both steps share one Calendar field and overwrite its time.
 */
package com.quavenor.vip

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.quavenor.core.microservices.chat.ChatRequests
import com.quavenor.util.Status
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.core.microservices.chat.response.vip.WeekDay
import com.quavenor.core.util.TimeFormats
import com.quavenor.util.Resource
import di.AppSchedulers
import periods.TimePeriod
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import viewmodel.BaseViewModel

class VipManagerViewModel : BaseViewModel() {
    companion object {
        fun get(activity: FragmentActivity): VipManagerViewModel =
            ViewModelProvider(activity)[VipManagerViewModel::class.java]

        /**
         * Locale.US keeps the digits ASCII whatever the device locale is. A new formatter is built
         * on each call, so none is shared between threads.
         */
        fun formatUtc(date: Date): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.format(date)

        /**
         * Monday, Saturday, Sunday and any other value all fall to else and give MON.
         */
        private fun Int.toWeekDay(): WeekDay = when (this) {
            Calendar.TUESDAY -> WeekDay.TUE
            Calendar.WEDNESDAY -> WeekDay.WED
            Calendar.THURSDAY -> WeekDay.THU
            Calendar.FRIDAY -> WeekDay.FRI
            else -> WeekDay.MON
        }

        /** The working day of a Calendar day of week (weekend days give Monday). */
        fun weekDayOf(day: Int): WeekDay = day.toWeekDay()
    }

    /**
     * Set to loading in init; every later value is posted from the background thread.
     */
    val contactInfo = MutableLiveData<Resource<ManagerContactInfo>>()

    init {
        // The screens of the VIP manager read the contact info loaded once per activity.
        contactInfo.value = Resource.loading()
        // With no observeOn, both callbacks run on the background scheduler, which is why they use
        // postValue instead of setting value directly.
        disposeOnCleared(
            ChatRequests.getClientManagerContactInfo()
                .subscribeOn(AppSchedulers.background)
                .subscribe(
                    { response ->
                        val manager = response.manager
                        // A response without a manager counts as an error with no data and no
                        // message.
                        contactInfo.postValue(if (manager != null) Resource.success(manager) else Resource(Status.ERROR, null, null))
                    },
                    { error -> contactInfo.postValue(Resource.error(error)) }
                )
        )
    }

    /** The next working day's period from [date] on: see [findNextSlot]. */
    fun nextWorkingPeriod(date: Date, map: Map<WeekDay, TimePeriod>): Pair<Date, TimePeriod> = findNextSlot(date, map)

    /** The 15-minute call slots of a day's period: see [buildPeriods]. */
    fun createDaySchedule(day: Pair<Date, TimePeriod>, skip: Boolean): CallPeriod = day.buildPeriods(skip)
    /**
     * Shared by findNextSlot and buildPeriods, and each of them overwrites its time, so nothing
     * should rely on what it holds between calls.
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * The day is read from date. On a weekend the Monday
     * slot is used and the date moves ahead: Sunday +1, Saturday +2.
     */
    private fun findNextSlot(date: Date, map: Map<WeekDay, TimePeriod>): Pair<Date, TimePeriod> {
        calendar.time = date
        val day = calendar[Calendar.DAY_OF_WEEK]
        // With no period for the day, the result is the current time with an empty period whose
        // start and end are both now.
        val currentSlot = map[day.toWeekDay()] ?: return Pair(Date(), TimePeriod(Date(), Date()))
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            calendar.time = date
            val dayCount = when (day) {
                Calendar.SUNDAY -> 1
                Calendar.SATURDAY -> 2
                else -> 3
            }
            // Saturday plus 2 lands on Monday at the same time of day, and the Monday period from
            // the map comes with it.
            calendar.add(Calendar.DATE, dayCount)
            return Pair(calendar.time, currentSlot)
        }
        return Pair(date, currentSlot)
    }

    /**
     * title returns titleDate, which is empty when no slot was built.
     */
    data class CallPeriod(val date: Date, val titleDate: String, val periods: ArrayList<TimePeriod>) {
        val title: String get() = titleDate
    }

    private fun Pair<Date, TimePeriod>.buildPeriods(skip: Boolean): CallPeriod {
        // Slot length in minutes, used both to step past the current time and to size each slot.
        val periodDuration = 15
        val periods = arrayListOf<TimePeriod>()

        calendar.time = first
        val startDay = calendar[Calendar.DAY_OF_MONTH]
        // After the day of first has been read, the calendar is reset to now to take the current
        // hour and minute.
        calendar.timeInMillis = System.currentTimeMillis()
        val startHour = calendar[Calendar.HOUR_OF_DAY]
        val startMinute = calendar[Calendar.MINUTE]

        // Only the day of month is compared, not the month or the year.
        val today = startDay == calendar[Calendar.DAY_OF_MONTH]

        // With skip, the start moves in 15-minute steps past the current minute, but only when now
        // falls in the start's own hour. With a 10:00 start and now at 10:20, the start goes
        // 10:00, 10:15, 10:30; with now at 11:05 it stays at 10:00.
        var currentDate = if (skip) {
            calendar.timeInMillis = System.currentTimeMillis()
            val currentHour = calendar[Calendar.HOUR_OF_DAY]
            val currentMinute = calendar[Calendar.MINUTE]

            var result = second.start
            calendar.time = result
            if (currentHour >= calendar[Calendar.HOUR_OF_DAY]) {
                while (currentHour == calendar[Calendar.HOUR_OF_DAY] && calendar[Calendar.MINUTE] <= currentMinute) {
                    calendar.add(Calendar.MINUTE, periodDuration)
                    result = calendar.time
                }
            }
            result
        } else {
            second.start
        }

        val workEndDate = second.end

        // The calendar follows currentDate through the loop, so its hour and minute are those of
        // the slot being tested.
        calendar.time = currentDate
        while (currentDate < workEndDate) {
            // On today, slots that start before the current hour and minute are stepped over
            // without being added. For a 09:00–11:00 period at 10:20 without skip, 09:00 through
            // 10:15 are dropped and 10:30–10:45 and 10:45–11:00 are kept.
            if (!today || calendar[Calendar.HOUR_OF_DAY] > startHour ||
                calendar[Calendar.HOUR_OF_DAY] == startHour && calendar[Calendar.MINUTE] >= startMinute
            ) {
                // The last slot can run past second.end when the period is not a multiple of 15
                // minutes: with an end at 10:50, the slot 10:45–11:00 is still added.
                calendar.add(Calendar.MINUTE, periodDuration)
                val periodEndDate = calendar.time
                periods.add(TimePeriod(currentDate, periodEndDate))
                currentDate = periodEndDate
            } else {
                calendar.add(Calendar.MINUTE, periodDuration)
                currentDate = calendar.time
            }
        }
        // A day with no slots gets an empty title.
        val weekDay = if (periods.isEmpty()) "" else TimeFormats.dateTitleFormat.format(first)
        return CallPeriod(first, weekDay, periods)
    }
}
