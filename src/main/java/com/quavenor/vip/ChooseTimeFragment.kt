/*
 * Shows a dialog for picking a call time from the VIP manager's working hours over three
 * successive days. onCreateView checks that every required view is in the layout, wires the close,
 * cancel and action buttons, and sets up three horizontal period lists. When the activity's view
 * model has contact info with working hours, it builds a schedule for today (or the next working
 * day), the day after that and the one after that, and gives each schedule to a
 * TimePeriodsAdapter. The action button hands lastSelectedTime and period to fragments below
 * implementing PeriodListener and to an activity implementing TimeSelectListener. A timed
 * analytics event runs from onCreateView to onDestroyView.
 */
package com.quavenor.vip

import analytics.DurationTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.core.microservices.chat.response.vip.WeekDay
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.navigation.NavigatorEntry
import java.util.Calendar
import java.util.Date
import mi.TransitionAnimatable
import periods.TimePeriod
import unnamed.BaseDialogFragment
import unnamed.DayClickListener
import unnamed.ErrorLogger
import unnamed.FragmentVipChooseTimeBinding
import unnamed.PeriodClickListener
import unnamed.SpaceItemDecoration
import unnamed.TimePeriodsAdapter

class ChooseTimeFragment : BaseDialogFragment() {
    companion object {
        private val TAG = "javaClass"

        /** The dialog as a popup entry (the call request opens it this way). */
        fun navEntry(): NavigatorEntry = NavigatorEntry.from(ChooseTimeFragment::class.java, null, TAG)

        /**
         * Adds the dialog over R.id.container under TAG and puts it on the back stack under the
         * same name. Committing with state loss allowed means the call does not throw after the
         * activity has saved its state, though the transaction can then be lost on restore.
         */
        fun show(activity: FragmentActivity) {
            activity.supportFragmentManager
                .beginTransaction()
                .add(R.id.container, ChooseTimeFragment(), TAG)
                .addToBackStack(TAG)
                .commitAllowingStateLoss()
        }
    }

    lateinit var binding: FragmentVipChooseTimeBinding
    /**
     * The choice passed on by the action button: lastSelectedTime stays 0 and period stays null
     * until they are set.
     */
    var period: TimePeriod? = null
    var lastSelectedTime = 0L
    /**
     * Holds the time at construction; onCreateView moves it one day forward after each of the two
     * later adapters is made.
     */
    val calendar: Calendar = Calendar.getInstance()
    var showEvent: DurationTracker? = null

    /**
     * Built again for this fragment on each read.
     */
    override val animationProvider: TransitionAnimatable
        get() = FragmentTransitionProvider.getAlphaProvider(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Started before any view lookup, so it runs even when the layout check fails and null is
        // returned.
        showEvent = Analytics.tracker().startTimedEvent("choose-time_show")

        val view = inflater.inflate(R.layout.fragment_vip_choose_time, container, false)

        // id of the view that is looked up next, reported if the layout lacks it
        var missingId = R.id.action_button
        val actionButton = ViewBindings.findChildViewById<TextView>(view, R.id.action_button)
        if (actionButton != null) {
            // The cast assumes the layout root is a FrameLayout; it becomes the binding's root.
            val root = view as FrameLayout
            missingId = R.id.cancel
            val cancelButton = ViewBindings.findChildViewById<TextView>(view, R.id.cancel)
            if (cancelButton != null) {
                missingId = R.id.close_button
                val closeButton = ViewBindings.findChildViewById<ImageView>(view, R.id.close_button)
                if (closeButton != null) {
                    missingId = R.id.main
                    // main and title are only checked for presence; the binding does not keep
                    // them.
                    if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.main) != null) {
                        missingId = R.id.next_day_periods
                        val nextDayPeriods = ViewBindings.findChildViewById<RecyclerView>(view, R.id.next_day_periods)
                        if (nextDayPeriods != null) {
                            missingId = R.id.next_day_title
                            val nextDayTitle = ViewBindings.findChildViewById<TextView>(view, R.id.next_day_title)
                            if (nextDayTitle != null) {
                                missingId = R.id.next_next_day_periods
                                val nextNextDayPeriods =
                                    ViewBindings.findChildViewById<RecyclerView>(view, R.id.next_next_day_periods)
                                if (nextNextDayPeriods != null) {
                                    missingId = R.id.next_next_day_title
                                    val nextNextDayTitle =
                                        ViewBindings.findChildViewById<TextView>(view, R.id.next_next_day_title)
                                    if (nextNextDayTitle != null) {
                                        missingId = R.id.title
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                                            missingId = R.id.today_periods
                                            val todayPeriods =
                                                ViewBindings.findChildViewById<RecyclerView>(view, R.id.today_periods)
                                            if (todayPeriods != null) {
                                                missingId = R.id.today_title
                                                val todayTitle =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.today_title)
                                                if (todayTitle != null) {
                                                    // Assigned only when every checked view was found;
                                                    // on the error path the lateinit binding stays
                                                    // unset.
                                                    this.binding = FragmentVipChooseTimeBinding(
                                                        root, actionButton, cancelButton, closeButton,
                                                        nextDayPeriods, nextDayTitle, nextNextDayPeriods,
                                                        nextNextDayTitle, todayPeriods, todayTitle
                                                    )

                                                    // Close and cancel only dismiss the dialog and pass
                                                    // nothing on.
                                                    closeButton.setOnClickListener {
                                                        dismissAllowingStateLoss()
                                                    }
                                                    cancelButton.setOnClickListener {
                                                        dismissAllowingStateLoss()
                                                    }
                                                    // Dismissal comes first, then the listeners get
                                                    // whatever was last stored. Every PeriodListener
                                                    // fragment in the parent manager is called even when
                                                    // period is null. The activity is told only when
                                                    // period is non-null, because
                                                    // return@setOnClickListener leaves the click handler
                                                    // before that call.
                                                    actionButton.setOnClickListener {
                                                        dismissAllowingStateLoss()
                                                        // A call request below it takes the choice too.
                                                        parentFragmentManager.fragments.filterIsInstance<PeriodListener>()
                                                            .forEach { it.onTimeSelected(lastSelectedTime, period) }
                                                        (requireActivity() as? TimeSelectListener)?.onTimeSelected(lastSelectedTime, period ?: return@setOnClickListener)
                                                    }

                                                    // Each day has its own horizontal list with a 16dp
                                                    // space decoration; these three blocks must stay in
                                                    // step with the three adapters set below.
                                                    todayPeriods.layoutManager =
                                                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                                    todayPeriods.addItemDecoration(
                                                        SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp16))
                                                    )

                                                    nextDayPeriods.layoutManager =
                                                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                                    nextDayPeriods.addItemDecoration(
                                                        SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp16))
                                                    )

                                                    nextNextDayPeriods.layoutManager =
                                                        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                                    nextNextDayPeriods.addItemDecoration(
                                                        SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.dp16))
                                                    )

                                                    // The view model is scoped to the activity, so its
                                                    // calendar is shared state: the steps below
                                                    // overwrite its time and leave it moved.
                                                    val vipViewModel = VipManagerViewModel.get(requireActivity())
                                                    val modelCalendar = vipViewModel.calendar
                                                    // Null when no contact info has loaded yet. In that
                                                    // case, or when working hours are empty, times is
                                                    // null, no adapters are set and the titles keep
                                                    // their layout text.
                                                    val info: ManagerContactInfo? = vipViewModel.contactInfo.value?.data

                                                    val times = if (info != null && info.workingHours.isNotEmpty()) {
                                                        val map: Map<WeekDay, TimePeriod> = info.workingHours
                                                        modelCalendar.timeInMillis = System.currentTimeMillis()
                                                        // DAY_OF_WEEK runs from Calendar.SUNDAY (1) to
                                                        // Calendar.SATURDAY (7), and weekDayOf turns it into
                                                        // the map key.
                                                        val currentDay = modelCalendar.get(Calendar.DAY_OF_WEEK)
                                                        val currentHour = modelCalendar.get(Calendar.HOUR_OF_DAY)

                                                        // With no hours for today, the first day becomes the
                                                        // current time paired with a period that starts and
                                                        // ends now.
                                                        val currentPeriod = map[VipManagerViewModel.weekDayOf(currentDay)]
                                                        val current: Pair<Date, TimePeriod> = if (currentPeriod == null) {
                                                            Date() to TimePeriod(Date(), Date())
                                                        } else {
                                                            modelCalendar.time = currentPeriod.end
                                                            // Only hours are compared, so a day's period counts
                                                            // as over from the start of its end hour. For
                                                            // example, with an end of 18:30, at 18:05 the hour
                                                            // 18 is not below 18, so the next day is taken.
                                                            if (currentHour >= modelCalendar.get(Calendar.HOUR_OF_DAY)) {
                                                                // Uses today's weekday plus one: Thursday (5) gives
                                                                // 6, which is Friday's hours.
                                                                val nextPeriod =
                                                                    map[VipManagerViewModel.weekDayOf(currentDay + 1)]
                                                                if (nextPeriod == null) {
                                                                    Date() to TimePeriod(Date(), Date())
                                                                } else {
                                                                    // For example, on Thursday at 19:00 with hours
                                                                    // ending at 18:00, the date moves one day forward
                                                                    // and is paired with Friday's period.
                                                                    modelCalendar.timeInMillis = System.currentTimeMillis()
                                                                    // from Friday and Saturday the next working day is Monday
                                                                    modelCalendar.add(
                                                                        Calendar.DAY_OF_MONTH,
                                                                        when (currentDay) {
                                                                            Calendar.FRIDAY -> 3
                                                                            Calendar.SATURDAY -> 2
                                                                            else -> 1
                                                                        }
                                                                    )
                                                                    modelCalendar.time to nextPeriod
                                                                }
                                                            } else {
                                                                // Still inside today's hours, so the first day is
                                                                // now paired with today's period.
                                                                Date() to currentPeriod
                                                            }
                                                        }

                                                        // Each later day is searched from one calendar day
                                                        // after the date chosen for the day before it;
                                                        // nextWorkingPeriod also gets the whole
                                                        // working-hours map.
                                                        modelCalendar.time = current.first
                                                        modelCalendar.add(Calendar.DAY_OF_MONTH, 1)
                                                        val startTime = modelCalendar.time
                                                        val next = vipViewModel.nextWorkingPeriod(startTime, info.workingHours)

                                                        modelCalendar.time = next.first
                                                        modelCalendar.add(Calendar.DAY_OF_MONTH, 1)
                                                        val nextNextStartTime = modelCalendar.time
                                                        val nextNext =
                                                            vipViewModel.nextWorkingPeriod(nextNextStartTime, info.workingHours)

                                                        // Only the first schedule is built with true; each
                                                        // result supplies the title, the date and the
                                                        // periods for one list.
                                                        Triple(
                                                            vipViewModel.createDaySchedule(current, true),
                                                            vipViewModel.createDaySchedule(next, false),
                                                            vipViewModel.createDaySchedule(nextNext, false)
                                                        )
                                                    } else null

                                                    times?.let {
                                                        binding.todayTitle.text = it.first.title
                                                        binding.nextDayTitle.text = it.second.title
                                                        binding.nextNextDayTitle.text = it.third.title

                                                        // Each adapter gets the day's date as epoch
                                                        // milliseconds, its periods, and the same day and
                                                        // period click listeners.
                                                        binding.todayPeriods.adapter = TimePeriodsAdapter(
                                                            it.first.date.time,
                                                            it.first.periods,
                                                            dayClickListener,
                                                            periodClickListener
                                                        )

                                                        // Moves this fragment's own calendar, not the view
                                                        // model's.
                                                        calendar.add(Calendar.DAY_OF_MONTH, 1)

                                                        binding.nextDayPeriods.adapter = TimePeriodsAdapter(
                                                            it.second.date.time,
                                                            it.second.periods,
                                                            dayClickListener,
                                                            periodClickListener
                                                        )

                                                        calendar.add(Calendar.DAY_OF_MONTH, 1)

                                                        binding.nextNextDayPeriods.adapter = TimePeriodsAdapter(
                                                            it.third.date.time,
                                                            it.third.periods,
                                                            dayClickListener,
                                                            periodClickListener
                                                        )
                                                    }

                                                    // binding.root is the FrameLayout found above.
                                                    return binding.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup fails; missingId names the first missing view, and returning
        // null leaves the dialog without a view.
        ErrorLogger.report("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * Ends the timed show event started in onCreateView before the view is torn down.
     */
    override fun onDestroyView() {
        showEvent?.finish()
        super.onDestroyView()
    }

    /**
     * Property initializers run when the fragment is constructed. So although both listeners are
     * declared below onCreateView, they exist before it passes them to the adapters; each listener
     * receives this fragment.
     */
    val dayClickListener = DayClickListener(this, 0)

    val periodClickListener = PeriodClickListener(this, 0)

    /** A screen below the dialog that takes the chosen time and period (null: no period). */
    interface PeriodListener {
        fun onTimeSelected(value: Long, selectedPeriod: TimePeriod?)
    }

    /**
     * Like PeriodListener but for the activity, and called only with a non-null period.
     */
    interface TimeSelectListener {
        fun onTimeSelected(time: Long, period: TimePeriod)
    }
}
