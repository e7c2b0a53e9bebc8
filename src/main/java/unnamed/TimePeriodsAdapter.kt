/*
 * Lists the call slots of one day as tappable time-range chips and keeps at most one selected. A
 * tap stores the slot in the adapter's single selection, reports the day and then the slot to the
 * two listeners, and redraws every row so only the new chip shows as selected.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.util.TimeFormats
import periods.TimePeriod

/**
 * The call slots of one day ([date], ms) as "10:00 - 10:15" chips; a tap reports the day to
 * [dayClickListener] and the slot to [periodClickListener], and marks the chip selected.
 */
class TimePeriodsAdapter(
    private val date: Long,
    private val periods: List<TimePeriod>,
    private val dayClickListener: DayClickListener,
    private val periodClickListener: PeriodClickListener
) : RecyclerView.Adapter<TimePeriodsAdapter.Holder>() {

    /**
     * One selection for the whole list, null until the first tap; rows compare against it with ==,
     * that is, with TimePeriod's equals.
     */
    private var selected: TimePeriod? = null

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun getItemCount(): Int = periods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.settings_text_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val period = periods[position]
        holder.text.text = TimeFormats.timeFormat.format(period.start) + " - " + TimeFormats.timeFormat.format(period.end)
        holder.text.isSelected = period == selected
        // The listener captures this row's period, so a recycled holder rebinds it here each time
        // it shows a different slot.
        holder.text.setOnClickListener {
            selected = period
            dayClickListener.onDayClick(date)
            periodClickListener.onPeriodClick(period)
            // A full redraw is needed because the chip selected before sits on another row that
            // would otherwise stay marked.
            notifyDataSetChanged()
        }
    }
}
