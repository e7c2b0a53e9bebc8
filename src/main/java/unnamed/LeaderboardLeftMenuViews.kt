package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.TooltipHelper
import com.quavenor.core.ButtonText
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import ne.inflate
import positions.PositionItem
import sj.AdapterData
import sj.AdapterItem
import java.util.Locale

/*
 * The leaderboard panel's views (LeaderboardLeftMenuFragment): its bindings over
 * fragment_leaderboard_left_menu, the list delegates, and the listeners and consumers the fragment
 * wires to its view model. The int each listener or consumer takes is the compiled code's lambda
 * index; it plays no part here.
 */

/** List spacing: [spacing] between rows, [edge] before the first and after the last. */
object RecyclerDecorations {
    fun addSpacing(list: RecyclerView, spacing: Float, horizontal: Boolean, edge: Float) {
        list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                val last = (parent.adapter?.itemCount ?: 0) - 1
                val before = if (position == 0) edge else spacing / 2
                val after = if (position == last) edge else spacing / 2
                if (horizontal) outRect.set(before.toInt(), 0, after.toInt(), 0) else outRect.set(0, before.toInt(), 0, after.toInt())
            }
        })
    }
}

internal class BannerBinding(val root: LinearLayout, val title: TextView, @Suppress("UNUSED_PARAMETER") index: Int)

internal class FilterSelectorBinding(val root: FrameLayout, val list: RecyclerView)

internal class UserInfoBinding(
    val root: LinearLayout,
    val position: ViewStub,
    val progressToTop: ViewStub,
    val text: ViewStub,
    val winnerStub: ViewStub,
)

internal class LeaderboardLeftMenuBinding(
    val root: ConstraintLayout,
    val benefitsBanner: BannerBinding,
    val filterHeader: RecyclerView,
    val filterHeaderFadeEnd: View,
    val filterHeaderFadeStart: View,
    val filterSelector: FilterSelectorBinding,
    val info: ImageView,
    val topPositions: RecyclerView,
    val topPositionsFade: View,
    val userInfo: UserInfoBinding,
)

/** Draws a leaderboard row: the place, the flag and name, the profit; the user's own row stands out. */
class PositionItemBinder {
    fun bind(view: View, item: PositionItem) {
        view.requireViewById<TextView>(R.id.leaderboardPositionPlace).text = item.place.toString()
        view.requireViewById<TextView>(R.id.leaderboardPositionName).text =
            if (item.flag.isEmpty()) item.name else "${item.flag} ${item.name}"
        view.requireViewById<TextView>(R.id.leaderboardPositionPnl).text = formatPnl(item.pnl)
        view.isActivated = item.isUser
    }

    companion object {
        fun formatPnl(pnl: Double): String = String.format(Locale.US, "$%,.2f", pnl)
    }
}

/** The top list's rows. */
class TopPositionDelegate(private val binder: PositionItemBinder) : IQAdapterDelegate<RecyclerView.ViewHolder, PositionItem> {
    override fun getViewType() = R.layout.item_leaderboard_position
    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflate(R.layout.item_leaderboard_position, parent)) {}
    override fun bind(holder: RecyclerView.ViewHolder, item: PositionItem) = binder.bind(holder.itemView, item)
}

/** The header's filter chips; a tap opens or closes the chip's selector. */
internal class FilterHeaderDelegate(private val vm: LeaderboardLeftMenuViewModel) : IQAdapterDelegate<RecyclerView.ViewHolder, FilterHeaderItem> {
    override fun getViewType() = R.layout.item_leaderboard_filter_header
    override fun createViewHolder(parent: ViewGroup, data: AdapterData): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflate(R.layout.item_leaderboard_filter_header, parent)) {}
    override fun bind(holder: RecyclerView.ViewHolder, item: FilterHeaderItem) {
        val view = holder.itemView as TextView
        val text = item.text.get(view.context)
        view.text = if (item.flag.isNullOrEmpty()) text else "${item.flag} $text"
        view.isSelected = item.opened
        view.setOnClickListener { vm.onFilterClick(item.kind) }
    }
}

/** Shows the filter chips it gets ([index] 4), or plays an update of the top list (5: back to the first place). */
internal class DataConsumer(private val target: Any, private val index: Int) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(data: Any?) {
        when (index) {
            4 -> (target as DelegatesAdapter<*>).submitList(data as List<AdapterItem<*>>)
            else -> (target as LeaderboardLeftMenuBinding).topPositions.scrollToPosition(0)
        }
    }
}

/** Shows the selector with its rows, or hides it when there are none. */
internal class SelectorItemsConsumer(
    @Suppress("UNUSED_PARAMETER") index: Int,
    private val binding: FilterSelectorBinding,
    private val adapter: DelegatesAdapter<*>,
) {
    operator fun invoke(items: List<AdapterItem<*>>?) {
        val rows = items.orEmpty()
        binding.root.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(rows)
    }
}

/** A tap on the selector's backdrop closes it. */
internal class FilterSelectorClickListener(private val vm: LeaderboardLeftMenuViewModel, @Suppress("UNUSED_PARAMETER") index: Int) : View.OnClickListener {
    override fun onClick(v: View) = vm.closeSelector()
}

/** The info icon shows what the leaderboard ranks, in a tooltip under it. */
internal class InfoClickListener(
    private val tooltip: TooltipHelper,
    private val fragment: Fragment,
    private val binding: LeaderboardLeftMenuBinding,
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (tooltip.isShown()) tooltip.hide()
        else tooltip.show(binding.root, binding.info, fragment.getString(R.string.leaderboard_info))
    }
}

/** The header's edge fades show where more chips are scrolled away. */
internal class FilterHeaderScrollListener(private val binding: LeaderboardLeftMenuBinding) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        binding.filterHeaderFadeStart.visibility = if (recyclerView.canScrollHorizontally(-1)) View.VISIBLE else View.GONE
        binding.filterHeaderFadeEnd.visibility = if (recyclerView.canScrollHorizontally(1)) View.VISIBLE else View.GONE
    }
}

/** The fade under the top list shows while more places are below. */
internal class TopPositionsScrollListener(private val binding: LeaderboardLeftMenuBinding) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = updateFade(binding)

    companion object {
        fun updateFade(binding: LeaderboardLeftMenuBinding) {
            binding.topPositionsFade.visibility = if (binding.topPositions.canScrollVertically(1)) View.VISIBLE else View.GONE
        }
    }
}

/** A tap on the fade scrolls the top list to its last place. */
internal class TopPositionsFadeClickListener(private val binding: LeaderboardLeftMenuBinding, @Suppress("UNUSED_PARAMETER") index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val count = binding.topPositions.adapter?.itemCount ?: 0
        if (count > 0) binding.topPositions.smoothScrollToPosition(count - 1)
    }
}

/** Shows the top list's rows, then whether more are below. */
internal class TopPositionsConsumer(
    @Suppress("UNUSED_PARAMETER") index: Int,
    private val binding: LeaderboardLeftMenuBinding,
    private val adapter: DelegatesAdapter<*>,
) {
    operator fun invoke(items: List<AdapterItem<*>>?) {
        adapter.submitList(items.orEmpty())
        binding.topPositions.post { TopPositionsScrollListener.updateFade(binding) }
    }
}

/** Shows the benefits banner with its title, or hides it without one. */
internal class BenefitsBannerConsumer(private val binding: BannerBinding, @Suppress("UNUSED_PARAMETER") index: Int) {
    operator fun invoke(title: ButtonText?) {
        binding.root.visibility = if (title == null) View.GONE else View.VISIBLE
        binding.title.text = title?.get(binding.root.context)
    }
}

internal class BenefitsBannerClickListener(private val vm: LeaderboardLeftMenuViewModel, @Suppress("UNUSED_PARAMETER") index: Int) : View.OnClickListener {
    override fun onClick(v: View) = vm.onBenefitsBannerClick()
}

/** The user-info stubs of one panel view, inflated the first time each is needed. */
class UserPositionState {
    var position: View? = null
    var progress: View? = null
    var text: TextView? = null
    var winner: TextView? = null
}
