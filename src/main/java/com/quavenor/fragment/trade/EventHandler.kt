/*
 * Receives Guava EventBus events and replays each one on the UI scheduler against a TradeFragment
 * held only through a weak reference. Every handler ends in runOnFragment, so once the fragment is
 * collected its events quietly do nothing. Most handlers forward straight to one fragment method.
 * The toast-tap handler first delays and drops extra taps through pendingTapTask. The traders-mood
 * handler builds and shows a tooltip popup, using the fragment's lastMoodClickTime and moodPopup.
 * The asset-id handler first looks up instrument params asynchronously and only then forwards
 * them.
 */
package com.quavenor.fragment.trade

import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import calculator.CalculatorUseCaseImpl
import calculator.FromPointsCalculatorUseCase

import com.quavenor.R
import com.quavenor.charttools.IndicatorDeleter
import di.AppSchedulers
import viewmodel.ToolsViewModel
import com.quavenor.dto.ToastEntity
import com.quavenor.gl.NativeHandler
import com.quavenor.hor.helpers.AssetSettingHelper
import com.quavenor.hor.managers.expiration.ExpirationHelper
import com.quavenor.hor.managers.tab.TabHelper
import com.quavenor.view.LocalToast

import com.google.common.eventbus.Subscribe
import eventhandler.BaseEventHandler

import ext.ctx

import io.reactivex.rxkotlin.subscribeBy

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit


/**
 * Handles bus events and forwards them to the [TradeFragment] on the UI scheduler.
 */
class EventHandler(fragment: TradeFragment) : BaseEventHandler() {

    companion object {
        /**
         * Delay in milliseconds before a toast tap reaches the fragment; further taps inside this
         * window are dropped.
         */
        private const val TAP_DELAY = 200L
    }

    /**
     * Weak, so registering this handler on the bus does not keep the fragment alive.
     */
    val fragmentRef = WeakReference(fragment)
    var isEventPending: Boolean = false
    /**
     * Non-null from the moment a tap task is scheduled until it runs, which makes it the flag for
     * dropping taps.
     */
    var pendingTapTask: Runnable? = null

    /**
     * The fragment is looked up when the task runs, not when it is posted, so a fragment collected
     * in between makes the action a no-op.
     */
    fun runOnFragment(action: TradeFragment.() -> Unit) {
        AppSchedulers.ui.scheduleDirect {
            fragmentRef.get()?.apply(action)
        }
    }

    @Subscribe
    fun onTabChanged(event: TabHelper.TabChangedEvent?) {
        runOnFragment(TradeFragment::onTabChanged)
    }

    @Subscribe
    fun onLocalToastTapEvent(tapEvent: LocalToast.TapEvent) {
        if (pendingTapTask != null) {
            return
        }

        // Taps arriving while a task is pending are ignored
        val task = Runnable {
            // Cleared before forwarding, so a tap that arrives while onLocalToastTap runs opens a
            // new window instead of being lost.
            pendingTapTask = null
            runOnFragment { onLocalToastTap(tapEvent) }
        }
        pendingTapTask = task
        AppSchedulers.ui.scheduleDirect(task, TAP_DELAY, TimeUnit.MILLISECONDS)
    }

    @Subscribe
    fun onToastEntity(entity: ToastEntity?) {
        runOnFragment {
            toastView.push(entity)
        }
    }

    @Subscribe
    fun onAccountGroupIdChange(event: FromPointsCalculatorUseCase?) {
        runOnFragment {
            account.onAccountGroupIdChange()
        }
    }

    @Subscribe
    fun changeExpirationEvent(event: ExpirationHelper.ChangeExpirationEvent) {
        runOnFragment {
            changeExpiration(event)
        }
    }

    @Subscribe
    fun onClickSmallDealViewEvent(event: NativeHandler.SmallDealEvent) {
        runOnFragment {
            toggleSmallDeal(event)
        }
    }

    @Subscribe
    fun onClickTradersMoodViewEvent(event: NativeHandler.TradersMoodEvent?) {
        runOnFragment {
            // Ignore repeated clicks within one second
            if (System.currentTimeMillis() - lastMoodClickTime < 1000 || !isAdded) {
                return@runOnFragment
            }

            // The time is stored only after the check passes, so the one-second window counts from
            // the last accepted click.
            lastMoodClickTime = System.currentTimeMillis()

            // Horizontal offset of the popup from the left edge, the sum of the dp20 and dp50
            // dimensions.
            val x =
                resources.getDimensionPixelOffset(R.dimen.dp20) + resources.getDimensionPixelSize(R.dimen.dp50)
            val width = resources.getDimensionPixelOffset(R.dimen.dp200)

            val view = TextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                setTextColor(ContextCompat.getColor(ctx, R.color.text_tertiary_default))
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the sp9 dimension, already converted to
                // pixels, is used without being scaled again.
                setTextSize(0, this@runOnFragment.resources.getDimensionPixelSize(R.dimen.sp9).toFloat())
                val padding = this@runOnFragment.resources.getDimensionPixelOffset(R.dimen.dp8)
                setPadding(padding, padding, padding, padding)
                setText(R.string.iq4_hint_traders_choise)
            }

            // Dismisses any popup still open, so at most one mood tooltip is visible; its dismiss
            // listener then clears moodPopup.
            moodPopup?.dismiss()
            val popup = PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT)
            popup.apply {
                animationStyle = R.style.TradeMoodInfoPopup
                setBackgroundDrawable(
                    AppCompatResources.getDrawable(ctx, R.drawable.bg_tooltip_dark)
                )
                elevation = resources.getDimensionPixelOffset(R.dimen.dp12).toFloat()
                isOutsideTouchable = true
                // Runs on every dismissal, whether by an outside touch, the timer or replacement,
                // so moodPopup never points at a closed popup.
                setOnDismissListener { moodPopup = null }
            }

            // Shown only if the fragment still has a root view; y is half of bottom minus top,
            // e.g. top 100 and bottom 1700 give 850 - 100 = 750.
            this.view?.let { rootView ->
                popup.showAtLocation(
                    rootView,
                    Gravity.TOP or Gravity.LEFT,
                    x,
                    rootView.bottom / 2 - rootView.top
                )
                moodPopup = popup

                // This popup is captured now, so the timer never closes a newer one.
                AppSchedulers.ui.scheduleDirect({ popup.dismiss() }, 10000L, TimeUnit.MILLISECONDS)
            }
        }
    }

    @Subscribe
    fun onChangeSwapEvent(event: AssetSettingHelper.InstrumentSwaps) {
        // The safe call means a swap change is dropped while bottomDialogView is null.
        val changeSwap: TradeFragment.() -> Unit = { bottomDialogView?.changeSwap(event) }
        runOnFragment {
            changeSwap()
        }
    }

    @Subscribe
    fun onShowErrorAutoScaleEvent(event: NativeHandler.ErrorAutoScaleEvent) {
        runOnFragment {
            autoScaleErrorDialogView.show(event.instrumentName)
        }
    }

    @Subscribe
    fun onUpdateInstrumentParamsEvent(event: NativeHandler.AssetIdEvent) {
        val assetId = event.assetId

        // Settings are picked for the tab that is current when the event arrives, not when the
        // lookup finishes.
        val single = IndicatorDeleter.getByTab(
            TabHelper.instance().currentTabId()
        )

        // When findByAssetId finds nothing, the Maybe completes empty and nothing is forwarded;
        // errors are only logged.
        single
            .flatMapMaybe { settings -> settings.findByAssetId(assetId) }
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { error ->
                    Log.w("EventHandler", "Unable to update instrument params of asset $assetId", error)
                },
                onSuccess = { params ->
                    runOnFragment { updateInstrumentParams(params) }
                }
            )
    }

    @Subscribe
    fun onAccountActivated(accountIsActivated: CalculatorUseCaseImpl) {
        runOnFragment {
            account.onAccountActivated(accountIsActivated)
        }
    }

    @Subscribe
    fun onInitializationCompletedEvent(event: TabHelper.InitializationCompletedEvent?) {
        runOnFragment(TradeFragment::onInitializationCompleted)
    }

    @Subscribe
    fun onTemplateApplied(event: ToolsViewModel.TemplateAppliedEvent?) {
        runOnFragment(TradeFragment::onTemplateApplied)
    }
}
