package unnamed

import android.text.format.DateFormat
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.Fragment
import assets.displayName
import com.quavenor.R
import com.quavenor.core.util.CurrencyFormatter
import com.quavenor.toasts.container.ToastActionListener
import com.quavenor.toasts.holders.CloseClickAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * One toast on screen: its view ([itemView], [content] takes no input while expanded), whether it
 * opens with a veil, the close control shown while expanded, and what expanding and collapsing
 * change.
 */
abstract class ToastViewHolder<T : ToastItem>(
    val itemView: View,
    val listener: ToastActionListener,
    val source: ToastSource
) {
    open val content: View get() = itemView

    abstract fun bind(toast: T)

    /** A veiled toast opens expanded and pauses the queue. */
    open fun hasVeil(): Boolean = false

    /** The close control shown while the toast is expanded (none: the toast cannot be closed by hand). */
    open fun closeStub(): ViewStub? = null

    open fun onExpand() {}

    open fun onCollapse() {}

    /** The close control was clicked. */
    open fun onCloseClick() = listener.onClose()

    /** The toast left the screen: ends what the holder still runs. */
    open fun release() {}

    protected fun time(millis: Long): String = DateFormat.format("HH:mm:ss", millis).toString()
}

class TwoLinesToastHolder(val binding: StubTextsBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<TwoLinesToast>(binding.root, listener, source) {
    override fun bind(toast: TwoLinesToast) {
        binding.title.text = toast.title
        binding.message.text = toast.message
    }

    override fun closeStub() = binding.close
}

class PlainToastHolder(val binding: ToastPlainBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<PlainToast>(binding.root, listener, source) {
    override fun bind(toast: PlainToast) {
        binding.text.text = toast.text
    }

    override fun closeStub() = binding.close
}

class CompactToastHolder(val binding: ToastPlainBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<CompactToast>(binding.root, listener, source) {
    override fun bind(toast: CompactToast) {
        binding.text.text = toast.text
    }
}

class AlertToastHolder(val binding: ToastAlertBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<AlertToast>(binding.root, listener, source) {
    override fun bind(toast: AlertToast) {
        binding.header.text = toast.header
        binding.title.text = toast.title
        binding.value.text = toast.value
        binding.time.text = time(toast.time)
    }

    override fun closeStub() = binding.close
}

/**
 * A closed position: the asset, "Position closed", the result (margin PnL, else what the close
 * paid over the investment) and when; a rolled-over close says so. Sharing the result is not in
 * this build, so that line stays hidden.
 */
class ClosedPositionToastHolder(
    val binding: ToastClosedPositionBinding,
    listener: ToastActionListener,
    source: ToastSource,
    private val host: Fragment
) : ToastViewHolder<ClosedPositionToast>(binding.root, listener, source) {
    private var assetName: Disposable? = null

    override fun bind(toast: ClosedPositionToast) {
        val p = toast.position
        binding.header.text = "#${p.assetId}"
        assetName = assets.AssetManager.Default.getAsset(p.assetId, p.instrumentType)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ binding.header.text = it.displayName() }, {})
        binding.title.text = host.getString(R.string.toast_position_closed)
        val result = if (p.instrumentType.isMarginal()) p.closeAmount else p.closeAmount - p.investAmount
        binding.value.text = CurrencyFormatter.formatMoney(result, 2, null, true, true, null)
        binding.time.text = time(toast.time)
        binding.rolloverStatus.visibility = if (p.isRolledOver) View.VISIBLE else View.GONE
        binding.shareResults.visibility = View.GONE
    }

    override fun closeStub() = binding.close

    override fun onCloseClick() = CloseClickAction(this)()

    override fun release() {
        assetName?.dispose()
    }
}

class FavoriteAssetToastHolder(val binding: IconTitleBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<FavoriteAssetToast>(binding.root, listener, source) {
    override fun bind(toast: FavoriteAssetToast) {
        binding.header.text = toast.assetName
    }
}

class OpenedPositionToastHolder(root: View, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<OpenedPositionToast>(root, listener, source) {
    override fun bind(toast: OpenedPositionToast) {
        itemView.requireViewById<TextView>(R.id.toastOpenHeader).text = toast.header
        itemView.requireViewById<TextView>(R.id.toastOpenTitle).text = toast.title
        itemView.requireViewById<TextView>(R.id.toastOpenTime).text = time(toast.time)
    }
}

class TickDealToastHolder(val binding: ToastTickDealBinding, listener: ToastActionListener, source: ToastSource) :
    ToastViewHolder<TickDealToast>(binding.root, listener, source) {
    override fun bind(toast: TickDealToast) {
        binding.message.text = toast.message
    }

    override fun closeStub() = binding.close
}

/** A margin call opens expanded over a veil; its button closes it. */
class MarginCallToastHolder(
    val binding: ButtonTextsBinding,
    listener: ToastActionListener,
    source: ToastSource,
    @Suppress("UNUSED_PARAMETER") host: Fragment
) : ToastViewHolder<MarginCallToast>(binding.root, listener, source) {
    override fun bind(toast: MarginCallToast) {
        binding.text.text = toast.text
        binding.clock.text = toast.clock
        binding.button.text = toast.button
        binding.button.setOnClickListener { listener.onClose() }
    }

    override fun hasVeil() = true
}
