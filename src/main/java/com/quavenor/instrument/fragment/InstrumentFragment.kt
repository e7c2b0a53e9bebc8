/*
 * Puts the panel delegate that matches the instrument state into a full-size ConstraintLayout, and
 * changes that delegate when the view model's state asks for a different one. onCreateView applies
 * the panel config and takes the delegate host from the panel component. onViewCreated observes
 * the view model's state. For each state it looks up or creates a delegate by delegateId through a
 * soft-reference cache, moves that delegate's view into the container, then activates it and binds
 * it. onDestroyView empties the cache and tears down the current delegate. The view model is
 * fetched lazily by reloadInstrument or onViewCreated, whichever runs first, and then kept.
 */
package com.quavenor.instrument.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.transition.TransitionManager
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.instrument.delegates.AssetAwareDelegate
import com.quavenor.instrument.delegates.DelegateHost
import com.quavenor.instrument.delegates.DelegateOwner
import com.quavenor.instrument.delegates.PanelDelegates
import com.quavenor.instrument.di.InstrumentPanelComponent
import com.quavenor.instrument.fragment.InstrumentViewModel.InstrumentState.StateFull
import extensions.classTag
import extensions.fragmentContext
import extensions.viewModelOwner
import java.lang.ref.SoftReference

class InstrumentFragment : IQFragment(), DelegateOwner {
    /** A listener of the instrument state, given to LiveData observers as a function. */
    interface StateObserver : (Any?) -> Unit

    private var viewModel: InstrumentViewModel? = null
    /**
     * Assigned in onCreateView and cast to DelegateHost wherever its cache, current delegate,
     * factory or transitions are needed.
     */
    private var delegateHost: PanelDelegates? = null

    override fun reloadInstrument() {
        val viewModel = this.viewModel ?: InstrumentViewModel.get(viewModelOwner(this)).also { this.viewModel = it }
        // A new reloadSignal value restarts the view model's instrument lookup for the current tab
        // through its switchMap.
        viewModel.reloadSignal.onNext(Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component: InstrumentPanelComponent = InstrumentPanelComponent.get(requireContext())

        applyConfig(component.getInstrumentFragment().config.value)

        delegateHost = component.getInstrumentDelegate()

        // Container for delegate views: the observer below removes the old delegate view from it
        // and adds the new one.
        return ConstraintLayout(fragmentContext(this)).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onDestroyView() {
        val delegateHost = this.delegateHost
        if (delegateHost != null) {
            val host = delegateHost as DelegateHost
            // Clearing the cache makes a recreated view build new delegates and views, not reuse
            // ones tied to the destroyed container.
            host.cache.clear()
            val inst = host.current
            if (inst != null) {
                // Deactivation comes before onDestroyView, the reverse of the activation path in
                // onViewCreated.
                inst.onDeactivated()
                inst.onDestroyView()
            }
            // With no current delegate, the next state after the view is recreated counts as a
            // change and gets attached.
            host.current = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = this.viewModel ?: InstrumentViewModel.get(viewModelOwner(this)).also { this.viewModel = it }

        viewModel.state
            .observe(viewLifecycleOwner) {
                if (it == null) return@observe

                (delegateHost as DelegateHost?)?.apply {
                    // Reuse the cached delegate for this id or create a new one
                    val delegateState = cache[it.delegateId]?.get() ?: factory.create(this@InstrumentFragment, it).also { del ->
                        cache.put(it.delegateId, SoftReference(del))
                    }

                    // When the delegateId is the same, only the asset is pushed, with no view swap
                    // and no reactivation. For example, two StateFull values with delegateId 3 and
                    // different assets reach only updateAsset.
                    if (delegateState == current) {
                        // Обрабатываем только StateFull!
                        val stateFull = it as? StateFull
                        if (stateFull != null) {
                            (current as? AssetAwareDelegate)?.updateAsset(stateFull.asset)
                        }
                    } else {
                        val prev = current
                        val viewGroup = this@InstrumentFragment.view as? ViewGroup
                        // Without a container the previous delegate stays current
                        val next = if (viewGroup != null && delegateState != prev) {
                            val prevView = prev?.view
                            // The view is created once per delegate and stored on it, so a
                            // delegate taken from the cache brings back its old view.
                            val view = delegateState.view ?: delegateState.createView(viewGroup).also { del ->
                                delegateState.view = del
                            }

                            if (prevView != null) {
                                // This runs only when it replaces a view, and passes the
                                // container's current width and height to the incoming delegate
                                // before its view is attached.
                                delegateState.onContainerSize(viewGroup.width, viewGroup.height)
                            }

                            if (prev != null) {
                                // beginDelayedTransition has to run before the removeView and
                                // addView below so it can capture the change. When the factory
                                // returns null, the views swap without animation.
                                transitions.create(prev, delegateState)?.let { transition ->
                                    TransitionManager.beginDelayedTransition(viewGroup, transition)
                                }
                            }

                            if (prevView != null) {
                                viewGroup.removeView(prevView)
                            }

                            (view.parent as? ViewGroup)?.removeView(view)
                            // Detaching first is needed because addView throws when the child
                            // already has a parent.
                            viewGroup.addView(view)
                            delegateState
                        } else {
                            // Without a container view, the previous delegate stays current and is
                            // reactivated below.
                            prev
                        }

                        current = next

                        // The post defers the previous delegate's deactivation until after the
                        // synchronous onActivated and bind calls below.
                        this@InstrumentFragment.view?.post {
                            prev?.onDeactivated()
                        }

                        if (it is StateFull) {
                            current?.let { d -> d.onActivated(); d.bind(it.asset, it.instrument.id) }
                        } else {
                            current?.onActivated()
                        }

                    }
                }

            }
    }

    companion object {
        fun navigationEntry(): NavigatorEntry {
            return NavigatorEntry.create(classTag(InstrumentFragment::class), InstrumentFragment::class.java, null)
        }
    }
}
