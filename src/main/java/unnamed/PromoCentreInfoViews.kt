package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.quavenor.core.LazyString
import com.quavenor.promo_centre.ui.info.PromoCentreInfoContent
import com.quavenor.promo_centre.ui.info.PromoCentreInfoRow

// The promo code details screen's (PromoCentreInfoDialog) views, as its layout's binding would hold them.

/** The whole screen: its dimmed root, the app bar, the header, the loading layout and the details. */
class DialogViews(
    val root: FrameLayout,
    val appBar: AppBarLayout,
    val header: HeaderViews,
    val loading: LoadingViews,
    val scroll: ScrollViews,
)

class HeaderViews(
    val root: ConstraintLayout,
    val availableUsesBadge: TextView,
    val availableUsesLayout: LinearLayout,
    val closeBtn: ImageView,
    val collapsedBackground: View,
    val description: TextView,
    val fade: View,
    val icon: ImageView,
    val timeDivider: TextView,
    val timeLeft: TextView,
    val title: TextView,
    val validUntil: TextView,
)

class LoadingViews(val root: ConstraintLayout, val closeBtn: ImageView, val toolbar: View)

/** A block of up to three views under its [root] (an include's binding). */
class MergedViews(val root: ViewGroup, val first: View, val second: View, val third: View?) {
    /** The unused argument stands where the compiled code passed its default-argument mask. */
    @Suppress("UNUSED_PARAMETER")
    constructor(root: ViewGroup, first: View, second: View, flags: Int) : this(root, first, second, null)
}

class ScrollViews(
    val root: ConstraintLayout,
    val acceptOffer: MergedViews,
    val activated: LinearLayout,
    val activatedText: TextView,
    val activatedTime: TextView,
    val depositBtn: TextView,
    val details: TextView,
    val detailsTitle: TextView,
    val divider: View,
    val expiration: TextView,
    val expirationTitle: TextView,
    val instructions: RecyclerView,
    val instructionsTitle: TextView,
    val locked: MergedViews,
    val promoCode: TextView,
    val promoCodeBtn: LinearLayout,
)

/**
 * Shows a code's title, short description, end and time left in the header, and, as the app bar
 * collapses, fades the header's texts into its collapsed background.
 */
class InfoHeaderBinder(private val header: HeaderViews) : AppBarLayout.OnOffsetChangedListener {

    fun bind(content: PromoCentreInfoContent) {
        header.title.text = content.promocode.title
        header.description.text = content.promocode.descriptionShort
        header.validUntil.text = content.validUntil
        header.validUntil.isVisible = content.validUntil != null
        header.timeLeft.text = content.timeLeft
        header.timeLeft.isVisible = content.timeLeft != null
        header.timeDivider.isVisible = content.validUntil != null && content.timeLeft != null
        header.availableUsesLayout.isVisible = false
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange
        val collapsed = if (range == 0) 0f else -verticalOffset.toFloat() / range
        header.collapsedBackground.alpha = collapsed
        header.fade.alpha = 1f - collapsed
    }
}

/** A row of a [DelegatesAdapter] that shows one item. */
abstract class DelegateViewHolder(view: View, protected val adapter: DelegatesAdapter<*>) : RecyclerView.ViewHolder(view) {
    abstract fun bind(item: AdapterItem)
}

/** One instruction of a promo code: its text. */
class InstructionViewHolder(view: View, adapter: DelegatesAdapter<*>) : DelegateViewHolder(view, adapter) {
    override fun bind(item: AdapterItem) = bindText(itemView, (item as PromoCentreInfoRow).text)
}

/** One condition that unlocks a locked promo code; a tap hands its row to [onClick]. */
class LockerViewHolder(
    view: View,
    adapter: DelegatesAdapter<*>,
    private val onClick: (PromoCentreInfoRow) -> Unit,
) : DelegateViewHolder(view, adapter) {

    init {
        view.setOnClickListener {
            val position = bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) onClick(adapter.getItem(position) as PromoCentreInfoRow)
        }
    }

    override fun bind(item: AdapterItem) = bindText(itemView, (item as PromoCentreInfoRow).text)
}

private fun bindText(row: View, text: LazyString) {
    (row as TextView).text = text.get(row.context)
}
