/*
 * Shows a right-hand panel whose content comes from a RightPanelDelegate picked by the asset's
 * instrument type, trading flags and any alert. onViewCreated attaches asset and alert LiveData
 * observers and registers with the EventBus. applyAsset keeps the current delegate when it accepts
 * the new data and otherwise builds a new one. switchDelegate stacks the new view over the old one
 * in binding.container and crossfades the two over 500 ms. The updating flag, shared by applyAsset
 * and onRefresh, defers a rebuild that arrives mid-switch, and onDestroyView releases the delegate
 * and unregisters from the bus.
 */
package com.quavenor.fragment.rightpanel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import anim.Animations
import assets.AssetChecks
import base.BaseFragment
import cfdflag.CfdFlagDelegate
import com.quavenor.R
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.useralerts.response.AssetAlert
import com.quavenor.core.util.DateFormats
import com.quavenor.fragment.rightpanel.cfd.CfdRightPanelDelegate
import com.quavenor.fragment.rightpanel.invest.InvestRightPanelDelegate
import com.quavenor.fragment.rightpanel.margin.MarginRightPanelDelegate
import com.quavenor.fragment.rightpanel.trailing.TrailingRightPanelDelegate
import dates.DateFormatHolder
import digital.DigitalRightPanelDelegate
import events.EventBus
import flags.TradingFlags
import fx.FxRightPanelDelegate
import marginasset.MarginAssetDelegate
import panel.AlertObserver
import panel.AssetObserver
import panel.RightPanelViewModel
import panelbinding.RightPanelBinding
import refresh.RefreshRunnable
import resources.ResourceStringsKt
import threading.Handlers
import time.TimeTickListener
import turbo.TurboRightPanelDelegate
import ui.TextViews
import java.text.DateFormat
import java.text.SimpleDateFormat

@Deprecated("")
class RightPanelFragment : BaseFragment(), TimeTickListener, EventBus.Listener {
    /**
     * Last asset passed to applyAsset; it stays null until the first call, and onRefresh
     * dereferences it with !!, so a refresh before any asset throws.
     */
    @JvmField
    var asset: Asset? = null
    @JvmField
    var assetAlert: AssetAlert? = null
    /**
     * Delegate whose view is the topmost child of binding.container; it is null before the first
     * asset and after onDestroyView.
     */
    @JvmField
    var delegate: RightPanelDelegate? = null
    /**
     * Crossfade that is running, or null when none is; it is kept so that the next switch or
     * onDestroyView can cancel it.
     */
    @JvmField
    var animatorSet: AnimatorSet? = null
    /**
     * True only while applyAsset runs, so that onRefresh can tell a switch is under way and post
     * itself for later.
     */
    @JvmField
    var updating = false
    @JvmField
    var isPaused = false
    lateinit var binding: RightPanelBinding
    lateinit var viewModel: RightPanelViewModel
    lateinit var instrumentViewModel: InstrumentViewModelProvider
    @JvmField
    val dateHolder = DateFormatHolder()
    @JvmField
    val dateFormat: SimpleDateFormat = DateFormats.timeFormat

    companion object {
        @JvmField
        val DEFAULT_INDEX: Int = 0
    }

    /**
     * An alert always wins over the instrument type. For most types, TradingFlags.isEnabled
     * selects the specialised delegate and otherwise falls back to the default. The CFD and margin
     * groups get a second check before that fallback, and invest assets skip the flag entirely.
     * For example, a FOREX asset with the flag off that matches the resource strings gets a
     * CfdFlagDelegate.
     */
    fun createDelegate(asset: Asset, alert: AssetAlert?): RightPanelDelegate {
        if (alert != null) {
            return AlertRightPanelDelegate(this, asset, alert)
        }
        return when (asset.instrumentType) {
            InstrumentType.TRAILING_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    TrailingRightPanelDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.TURBO_INSTRUMENT,
            InstrumentType.BINARY_INSTRUMENT,
            InstrumentType.BLITZ_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    TurboRightPanelDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.DIGITAL_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    DigitalRightPanelDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.CRYPTO_INSTRUMENT,
            InstrumentType.CFD_INSTRUMENT,
            InstrumentType.FOREX_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    CfdRightPanelDelegate(this, asset)
                } else if (AssetChecks.matchesResources(asset, ResourceStringsKt.resourceStrings())) {
                    CfdFlagDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.FX_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    FxRightPanelDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.MARGIN_FOREX_INSTRUMENT,
            InstrumentType.MARGIN_CFD_INSTRUMENT,
            InstrumentType.MARGIN_CRYPTO_INSTRUMENT ->
                if (TradingFlags.isEnabled(asset)) {
                    MarginRightPanelDelegate(this, asset)
                } else if (AssetChecks.isMarginEnabled(asset)) {
                    MarginAssetDelegate(this, asset)
                } else {
                    DefaultRightPanelDelegate(this, asset)
                }
            InstrumentType.INVEST_INSTRUMENT -> InvestRightPanelDelegate(this, asset)
            else -> DefaultRightPanelDelegate(this, asset)
        }
    }

    fun applyAsset(asset: Asset, alert: AssetAlert?) {
        updating = true
        val current = delegate
        // A new delegate is needed when there is no previous asset or delegate, or when the
        // current one refuses the new data. On the first call asset is null, so recreate is true
        // and switchDelegate receives a null old delegate.
        val recreate = if (this.asset != null && current != null) !current.canReuse(asset, alert) else true
        // Asset and alert are stored before building so that a later onRefresh rebuilds from this
        // data.
        this.asset = asset
        this.assetAlert = alert
        if (recreate) {
            val created = createDelegate(asset, alert)
            delegate = created
            switchDelegate(current, created)
        } else {
            // Safe to unwrap here because recreate is false only when current was non-null.
            delegate!!.update(asset)
        }
        updating = false
    }

    fun switchDelegate(oldDelegate: RightPanelDelegate?, newDelegate: RightPanelDelegate) {
        // The new view is appended last, so it draws above the outgoing one.
        val createView = newDelegate.createView(binding.container)
        binding.container.addView(createView)
        if (oldDelegate != null) {
            val container = binding.container
            // With the old view at index 0 and the new one at 1, childCount is 2 and index 0 is
            // picked, which is the outgoing view just below the new one.
            val childAt = container.getChildAt(container.childCount - 2)
            val property = View.ALPHA
            val fadeOut: Animator = ObjectAnimator.ofFloat(childAt, property, 0.0f)
            val fadeIn: Animator = ObjectAnimator.ofFloat(createView, property, 0.0f, 1.0f)
            val interpolator: FastOutSlowInInterpolator = Animations.interpolator
            fadeOut.interpolator = interpolator
            fadeOut.duration = 500L
            fadeIn.interpolator = interpolator
            fadeIn.duration = 500L
            // Cancelling a running set also fires its end listener, which removes the oldest child
            // and clears the field before the new set is assigned.
            animatorSet?.cancel()
            animatorSet = AnimatorSet()
            animatorSet!!.playTogether(fadeOut, fadeIn)
            animatorSet!!.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    val fragment = this@RightPanelFragment
                    // Assumes the outgoing view is the first child, which holds because each
                    // switch appends the new view at the end.
                    fragment.binding.container.removeViewAt(0)
                    fragment.animatorSet = null
                }
            })
            animatorSet!!.start()
            // The old delegate is released as soon as the fade starts, while its view is still
            // visible and fading out.
            oldDelegate.release()
        }
        // attach runs for every new delegate, including the first one, which appears without any
        // animation.
        newDelegate.attach()
    }

    override fun onRefresh() {
        if (updating) {
            // A delegate switch is in progress, so retry on the main thread afterwards
            Handlers.mainHandler.post(RefreshRunnable(this, 1))
        } else {
            val oldDelegate = delegate
            // Unlike applyAsset, this always builds a fresh delegate from the stored asset and
            // alert, even when nothing changed.
            val created = createDelegate(asset!!, assetAlert)
            delegate = created
            switchDelegate(oldDelegate, created)
        }
    }

    /**
     * The time argument is not used; the label shows System.currentTimeMillis formatted with
     * DateFormats.timeFormat through the holder's Date.
     */
    override fun onTimeTick(time: Long) {
        val dateView = binding.dateView
        val format: DateFormat = dateFormat
        val currentTimeMillis = System.currentTimeMillis()
        val date = dateHolder.date.get()
        date.setTime(currentTimeMillis)
        TextViews.setText(dateView, format.format(date))
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_panel_2, parent, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Order matters: stop the crossfade, release the delegate, clear it so that the next
        // applyAsset treats the view as fresh, then leave the bus that onViewCreated joined.
        animatorSet?.cancel()
        delegate?.release()
        delegate = null
        EventBus.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both view models are obtained from the host activity rather than the fragment.
        viewModel = RightPanelViewModel.obtain(requireActivity())
        attachToolbar(viewModel.toolbar.container)
        val activity = requireActivity()
        instrumentViewModel = InstrumentViewModelProvider.Companion.get(activity)
        // Observers are bound to viewLifecycleOwner, so they stop with the view, matching the
        // unregister in onDestroyView.
        instrumentViewModel.assetLiveData.observe(viewLifecycleOwner, AssetObserver(this, 0))
        viewModel.alerts.observe(viewLifecycleOwner, AlertObserver(this))
        EventBus.getInstance().register(this)
    }
}
