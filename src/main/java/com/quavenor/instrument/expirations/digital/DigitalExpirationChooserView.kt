/*
 * Runs a chooser dialog with an expirations list and a strikes list, both bound to a view model
 * taken from the host's ViewModelStore. Taps in either list send the choice to the view model and
 * clear scrollTouched, and LiveData observers feed new items into the adapters. When strike items
 * arrive, or updateSubject emits, the selected strike is centered with a 300 ms animated scroll
 * unless scrollTouched is set. Dragging the strikes list sets updateSubject to true, and lifting
 * the finger starts a 5 second timer that posts false so centering resumes.
 */
package com.quavenor.instrument.expirations.digital

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.addSpacing
import com.quavenor.core.ext.clearDecorations
import com.quavenor.core.ext.dimenPx
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.recyclerview.adapter.AdapterFactory
import com.quavenor.core.util.LifecycleEventTracker
import com.quavenor.instrument.expirations.di.ExpirationChooserDi
import databinding.SimpleDialogContentBinding
import se.ViewDelegate
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import logging.Logger
import strikemode.DefaultStrikeModeHandler
import strikemode.ExtendedStrikeModeHandler

class DigitalExpirationChooserView(
    private val chooserId: Int,
    private val instrumentType: InstrumentType,
    private val host: IQFragment,
    private val initView: (SimpleDialogContentBinding) -> Unit
) : ViewDelegate(R.layout.fragment_digital_expiration_chooser) {

    /**
     * While true, centerItem returns without scrolling so the list does not move while the user is
     * browsing it; it is set from updateSubject and cleared by any tap.
     */
    private var scrollTouched = false

    /**
     * Must match the spacing decoration on the strikes list, because centerItem adds it to each
     * item's height when it estimates where a row sits.
     */
    private var itemSpacing = 0f

    /**
     * Held so a new centering can cancel the running animation; otherwise two animators would call
     * scrollBy on the same list at once.
     */
    private var scrollAnimator: ValueAnimator? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(view: View) {
        val sharedComponent = ExpirationChooserDi.create(chooserId, host, instrumentType)
        // Because the view model comes from the host's store, it lives as long as the host, and
        // the touch timer and updateSubject are kept on it.
        val viewModel = ViewModelProvider(host.viewModelStore, sharedComponent.viewModelFactory.get())
            .get(DigitalExpirationChooserViewModel::class.java)

        val binding = SimpleDialogContentBinding.bind(view)
        // The feature flag picks which handler applies strikeSelectionMode to the binding.
        val strikeModeHandler = sharedComponent.strikeModeHandlerFactory.get().let { factory ->
            if (factory.featureFlag.isEnabled) ExtendedStrikeModeHandler(binding, viewModel)
            else DefaultStrikeModeHandler(binding, viewModel)
        }

        val expirationsAdapter = AdapterFactory.create(
            SimpleDialogOptions(),
            PopupFactory {
                val expiration = it.expiration
                viewModel.selectExpiration(expiration)
                // Clearing the flag after a tap lets the next update center the new selection
                // right away instead of waiting for the timer.
                scrollTouched = false
            }
        )

        val strikesAdapter = DigitalStrikesAdapter { strikeItem ->
            viewModel.selectStrike(strikeItem.strike)
            scrollTouched = false
        }

        LifecycleEventTracker.track(host, "traderoom-panel-expiration_show", sharedComponent.analytics.get().params)

        this.initView.invoke(binding)

        with(binding.expirations) {
            adapter = expirationsAdapter
            clearDecorations()
            addSpacing(binding.dimenPx(R.dimen.dp8))
        }
        // Stored before the strikes list is set up because centerItem reads it later, outside
        // initView.
        itemSpacing = binding.dimenPx(R.dimen.dp8)
        with(binding.strikes) {
            adapter = strikesAdapter
            clearDecorations()
            addSpacing(itemSpacing)
        }

        // centerItem needs this exact instance to find visible rows, so it is kept in a local and
        // passed on.
        val scrollLayoutManager = LinearLayoutManager(host.requireContext())
        binding.strikes.layoutManager = scrollLayoutManager
        binding.strikes.setOnTouchListener { _, event ->
            handleTouch(viewModel, event)
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // normally.
            false
        }

        viewModel.updateSubject.observe(host, Observer { touched ->
            if (touched != null) {
                scrollTouched = touched
                // Looks up the selection in the adapter's current items; -1 means nothing is
                // selected, so no scroll happens.
                val scrollIndex = strikesAdapter.items.indexOfFirst { it.isSelected }
                if (scrollIndex != -1) {
                    centerItem(scrollIndex, binding.strikes, scrollLayoutManager)
                }
            }
        })

        viewModel.strikeItems.observe(host, Observer { items ->
            if (items != null) {
                strikesAdapter.setItems(items)
                // Centering waits for the next pre-draw because the new rows have no child views
                // until layout has run.
                binding.strikes.viewTreeObserver.addOnPreDrawListener(
                    ScrollToStrikeListener(binding.strikes, items, this, binding, scrollLayoutManager)
                )
            }
        })
        viewModel.expirationItems.observe(host, Observer { if (it != null) expirationsAdapter.submitList(it) })
        viewModel.strikeSelectionMode.observe(host, Observer { if (it != null) strikeModeHandler.applyStrikeSelectionMode(it) })
        viewModel.strikePercents.observe(host, Observer { if (it != null) strikesAdapter.submitList(it) })
    }

    private class ScrollToStrikeListener(
        private val view: View,
        private val items: List<StrikeItem>,
        private val chooserView: DigitalExpirationChooserView,
        private val binding: SimpleDialogContentBinding,
        private val layoutManager: LinearLayoutManager
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // Removes itself first so it centers only once for each item list; returning true lets
            // the frame draw.
            view.viewTreeObserver.removeOnPreDrawListener(this)
            val scrollIndex = items.indexOfFirst { it.isSelected }
            if (scrollIndex != -1) {
                chooserView.centerItem(scrollIndex, binding.strikes, layoutManager)
            }
            return true
        }
    }

    /**
     * Estimates the distance from the first visible row's position and a uniform row height, then
     * animates that distance; if no row is laid out, it only logs.
     */
    private fun centerItem(index: Int, recyclerView: RecyclerView, layoutManager: LinearLayoutManager) {
        Logger.d(TAG, "Scroll to $index", null)

        if (scrollTouched) {
            Logger.d(TAG, "Scroll recycler view touched", null)
            return
        }

        val firstPos = layoutManager.findFirstVisibleItemPosition()
        if (firstPos != RecyclerView.NO_POSITION) {
            val firstItem = layoutManager.findViewByPosition(firstPos)
            if (firstItem != null) {
                val offset = firstItem.y
                // Example: row height 100, spacing 8, firstPos 3, index 7 gives deltaY = 108 × 4 =
                // 432.
                val deltaY = (firstItem.height + itemSpacing.toInt()) * (index - firstPos)
                // With a list height of 600 and row height 100, centeredY = 300 − 50 = 250.
                val centeredY = recyclerView.height / 2 - firstItem.height / 2

                // With offset −20, endScroll = −20 − 250 + 432 = 162 pixels downward.
                val endScroll = offset.toInt() - centeredY + deltaY

                scrollAnimator?.cancel()
                scrollAnimator = ValueAnimator.ofFloat(0f, 1f)
                    .apply {
                        var lastScroll = 0
                        // Each frame scrolls only the difference from lastScroll, so the amounts
                        // add up to endScroll, apart from integer truncation.
                        addUpdateListener {
                            val scroll = it.animatedFraction * endScroll
                            recyclerView.scrollBy(0, scroll.toInt() - lastScroll)
                            lastScroll = scroll.toInt()
                        }
                        duration = 300
                        start()
                    }
                Logger.d(TAG, "Scroll: first visible pos: ${layoutManager.findFirstCompletelyVisibleItemPosition()}, offset: $offset, centeredY: $centeredY, deltaY: $deltaY", null)
            } else {
                Logger.d(TAG, "Scroll: findViewByPosition $firstPos is null", null)
            }
        } else {
            Logger.d(TAG, "Scroll: firstPos is -1", null)
        }
    }

    companion object {
        // Marks the strikes list as touched while dragging and restarts the release timer when the finger is lifted.
        private fun handleTouch(
            viewModel: DigitalExpirationChooserViewModel,
            event: MotionEvent
        ) {
            // Only MOVE and UP are handled; a plain tap with no move never sets updateSubject to
            // true.
            when (event.action) {
                MotionEvent.ACTION_MOVE -> viewModel.updateSubject.value = true
                MotionEvent.ACTION_UP -> {
                    // Disposing the previous timer means only the most recent finger lift counts,
                    // so the 5 seconds restart each time.
                    viewModel.observer?.dispose()
                    viewModel.observer = Single.timer(5, TimeUnit.SECONDS, RxSchedulers.background)
                        .subscribe({
                            Logger.d(TAG, "DigitalExpirationChooserView: start timer after scroll", null)
                            // postValue is used because the timer fires on the background
                            // scheduler, not the main thread.
                            viewModel.updateSubject.postValue(false)
                        }, { t: Throwable? ->
                            Logger.e(TAG, "DigitalExpirationChooserView: send timer error = ${t?.message}", t)
                        })
                        .also(viewModel::addDisposable)
                }
            }
        }
    }
}
