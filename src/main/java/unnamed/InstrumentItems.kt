package unnamed

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.quavenor.R
import com.quavenor.charttools.templates.InstrumentItem

/** A row of the template editor's instrument list. */
sealed class InstrumentListItem

/** A line of plain text (a hint, or "nothing here"). */
data class TextItem(val text: CharSequence) : InstrumentListItem()

/** One instrument of the template, with its on/off box. */
data class SectionItem(val item: InstrumentItem) : InstrumentListItem()

/** The title of a group of instruments (indicators or figures). */
data class HeaderItem(val title: CharSequence) : InstrumentListItem()

/** What the instrument list reports. */
interface InstrumentCallbacks {
    /** An instrument's box was tapped. */
    fun onInstrumentToggled(item: SectionItem)
}

class TextItemViewHolder(private val view: TextView) : BaseViewHolder(view) {
    fun bind(item: TextItem) {
        view.text = item.text
    }
}

class SectionViewHolder(callbacks: InstrumentCallbacks, parent: ViewGroup, private val data: ItemsAdapter) :
    BaseViewHolder(ViewUtils.inflate(R.layout.template_instrument_item, parent)) {

    private val title: TextView = itemView.findViewById(R.id.templateInstrumentTitle)!!
    private val check: CheckBox = itemView.findViewById(R.id.templateInstrumentCheck)!!

    init {
        itemView.setOnClickListener {
            (data.get(bindingAdapterPosition) as? SectionItem)?.let(callbacks::onInstrumentToggled)
        }
    }

    fun bind(item: SectionItem) {
        title.text = item.item.indicator.getTitle()
        check.isChecked = item.item.checked
    }
}

class HeaderViewHolder(@Suppress("UNUSED_PARAMETER") callbacks: InstrumentCallbacks, parent: ViewGroup, @Suppress("UNUSED_PARAMETER") data: ItemsAdapter) :
    BaseViewHolder(ViewUtils.inflate(R.layout.template_instrument_header, parent)) {
    fun bind(item: HeaderItem) {
        (itemView as TextView).text = item.title
    }
}
