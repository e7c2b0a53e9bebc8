/*
 * Base class for the right-panel delegates of an instrument screen. It keeps the current asset in
 * a field and in assetSubject, and shares the RightPanelViewModel that lives for the whole host
 * activity. bindInstrument runs the setup in order: initViews, then setAsset, then observing the
 * view model's navigation commands. Views are inflated from the layout id given to the
 * constructor, and onDestroyView ends in the onDestroy hook. The companion holds view helpers for
 * visibility, fades, deal-button enabling and the call/put loader animation.
 */
package com.quavenor.fragment.rightpanel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.kyc.response.restriction.KycRestriction
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.util.createDecimalFormat
import com.quavenor.core.util.setViewHeight
import com.quavenor.fragment.trade.TradeFragment
import com.quavenor.instrument.delegates.AssetAwareDelegate
import com.quavenor.instrument.delegates.InstrumentDelegate
import com.quavenor.instrument.fragment.InstrumentFragment
import com.quavenor.fragment.rightpanel.LatestValueSubject
import animation.DEFAULT_INTERPOLATOR
import le.AppContextFactory
import formatting.formatAmount
import quotes.CallPutLoaderUpdate
import rightpanelui.NavigationObserver
import rightpanelui.RisksRecorder
import uiext.hostActivity
import uiext.hostContext
import java.text.DecimalFormat
import java.util.UUID

abstract class RightPanelDelegate(
    fragment: InstrumentFragment,
    asset: Asset,
    @LayoutRes id: Int
) : InstrumentDelegate(99, fragment, id), AssetAwareDelegate, RightPanelListener {

    /**
     * The id parameter only lives through construction, so it is copied here for onCreateView to
     * inflate later.
     */
    private val layoutId: Int = id

    /**
     * showAmountLimit formats amounts with its format, and both showAmountLimit and showError
     * display text through its messages.
     */
    val risksRecorder = RisksRecorder()

    /**
     * -1 means the size has not been read yet. The first applyDividerHeight call reads it from
     * R.dimen.dp1, and later calls reuse it.
     */
    var dividerHeightPx: Int = -1

    val amountFormat: DecimalFormat = createDecimalFormat(2)

    /**
     * init pushes the constructor asset into it, and setAsset pushes each later asset, so it stays
     * in step with the asset field.
     */
    val assetSubject = LatestValueSubject<Asset>()
    @JvmField var asset: Asset = asset

    init {
        assetSubject.onNext(asset)
    }

    val instrumentFragment: InstrumentFragment = fragment

    /**
     * Taken from the host activity's ViewModelStore, so every delegate in that activity gets the
     * same instance, made by ActivityViewModelFactory on first use.
     */
    val viewModel: RightPanelViewModel = RightPanelViewModel.get(fragment.hostActivity())

    open fun initViews() {}

    /**
     * initViews runs before setAsset so views exist when the asset is pushed. Observing with this
     * delegate as lifecycle owner ties delivery of navigation commands to its lifecycle.
     */
    override fun bindInstrument(asset: Asset, instrumentId: UUID) {
        super.bindInstrument(asset, instrumentId)
        initViews()
        setAsset(asset)

        viewModel.navigation.liveData.observe(this, NavigationObserver(this))
    }

    override fun setAsset(asset: Asset) {
        this.asset = asset
        assetSubject.onNext(asset)
    }

    fun applyDividerHeight(view: View) {
        if (dividerHeightPx == -1) {
            // hostContext() is asserted non-null, so this first call needs the fragment attached.
            dividerHeightPx = fragment.hostContext()!!.resources.getDimensionPixelSize(R.dimen.dp1)
        }
        setViewHeight(dividerHeightPx, view)
    }

    fun getLocalizedString(@StringRes id: Int): String = fragment.getString(id)

    /**
     * The parent fragment must be a TradeFragment, or the cast throws. The result is null when
     * there is no margin info or restriction, or the restriction sets neither maxAmount nor
     * maxTotalAmount, or it does not apply to a known instrument type. A null instrumentType lets
     * any limited restriction through.
     */
    fun getActiveRestriction(): KycRestriction? {
        val tradeFragment = fragment.parentFragment as TradeFragment
        val instrumentType: InstrumentType? = instrumentType
        val marginInfo = tradeFragment.viewModel.assetMarginInfo
        val restrictions = marginInfo?.kycRestriction

        // Only restrictions with an amount limit that apply to this instrument type count
        return restrictions
            ?.takeIf { it.maxAmount != null || it.maxTotalAmount != null }
            ?.takeIf { instrumentType == null || it.appliesTo(instrumentType) }
    }

    /**
     * When max is true, the fixed text ignores limit. Otherwise limit, for example 10.0, is
     * formatted with risksRecorder.format into the "too small" message.
     */
    fun showAmountLimit(limit: Double, max: Boolean) {
        val message = if (max) {
            fragment.getString(R.string.maximum_investment_amount_for_deal)
        } else {
            fragment.getString(
                R.string.the_value_you_entered_is_too_small,
                formatAmount(limit, risksRecorder.format)
            )
        }
        risksRecorder.messages.show(fragment, message)
    }

    fun refreshCompatibility() {
        fragment.reloadInstrument()
    }

    /**
     * Returns without showing anything if the fragment has no context, or if the error messages
     * give no text for t.
     */
    fun showError(t: Throwable) {
        val errorManager = fragment.context?.let { AppContextFactory.get(it).errorMessages() } ?: return
        errorManager.getMessage(t)?.let {
            risksRecorder.messages.show(fragment, it)
        }
    }

    /** The delegate's view, made by [onCreateView] (the older panels make it themselves). */
    override fun createView(parent: ViewGroup): View {
        // onViewCreated runs on the freshly inflated view before the caller receives it.
        val view = onCreateView(LayoutInflater.from(parent.context), parent)
        onViewCreated(view)
        return view
    }

    /**
     * attachToRoot is false: parent only supplies layout params, and the caller is left to add the
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(layoutId, parent, false)

    override fun onDestroyView() {
        // super runs first; subclasses then stop their own work in onDestroy.
        super.onDestroyView()
        onDestroy()
    }

    /** The panel goes away with its view: listeners and animations stop here. */
    open fun onDestroy() {}

    /**
     * requireContext throws when the fragment is not attached.
     */
    fun getContext(): Context = fragment.requireContext()

    fun getString(@StringRes id: Int): String = fragment.getString(id)

    companion object {
        /** Shows [view] or takes it out of the layout. */
        @JvmStatic
        fun showView(view: View, show: Boolean) {
            view.visibility = if (show) View.VISIBLE else View.GONE
        }

        /** Fades [view] to [alpha] (the same as [alphaAnimate]). */
        @JvmStatic
        fun animateAlpha(view: View, alpha: Float) = alphaAnimate(view, alpha)

        /** Makes a deal button tappable, at full opacity. */
        @JvmStatic
        fun enableButton(button: View) = enableQuoteCell(button)

        /** Dims a deal button and stops taps on it. */
        @JvmStatic
        fun disableButton(button: View) = disableQuoteCell(button)

        // A 200 ms fade with DEFAULT_INTERPOLATOR, started from the view's current alpha.
        fun alphaAnimate(view: View, alpha: Float) {
            view.animate()
                .alpha(alpha)
                .setDuration(200)
                .setInterpolator(DEFAULT_INTERPOLATOR)
                .start()
        }

        fun updateCallPutLoader(
            update: CallPutLoaderUpdate,
            viewUp: View, viewDown: View?
        ) {
            // viewUp serves up updates and viewDown the others, so viewDown must be non-null
            // whenever isUp is false.
            val view = if (update.isUp) viewUp else viewDown!!
            // Any running fade is cancelled and the loader hidden at once. When loading, it fades
            // in over 100 ms after a 300 ms delay, so a non-loading update arriving within 300 ms
            // cancels it before it appears.
            view.animate().cancel()
            view.alpha = 0f
            if (update.isLoading) {
                view.animate()
                    .setStartDelay(300)
                    .alpha(1f)
                    .setDuration(100)
                    .start()
            }
        }

        fun enableQuoteCell(cell: View) {
            // The isEnabled check keeps repeated calls from restarting the fade. The view is
            // cancelled first so a half-done dimming cannot finish over the fade to 1.
            if (!cell.isEnabled) {
                cell.animate().cancel()
                cell.animate().alpha(1f).start()
                cell.isEnabled = true
            }
        }

        fun disableQuoteCell(cell: View) {
            // Mirrors enableQuoteCell: only an enabled cell is faded to 0.7 alpha and made
            // untappable.
            if (cell.isEnabled) {
                cell.animate().cancel()
                cell.animate().alpha(0.7f).start()
                cell.isEnabled = false
            }
        }
    }
}
