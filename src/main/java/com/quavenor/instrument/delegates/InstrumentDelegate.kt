package com.quavenor.instrument.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.instrument.fragment.InstrumentFragment
import java.util.UUID

/**
 * One deal panel shown by [InstrumentFragment]. The host makes its view once, activates it while it
 * shows and binds it to the asset and instrument of the state.
 *
 * Its lifecycle lasts one binding: what a subclass observes in [onSubscribe] is removed when the
 * delegate is bound again or its view is destroyed. It is RESUMED while active, CREATED otherwise.
 */
abstract class InstrumentDelegate(
    val delegateId: Int,
    val host: InstrumentFragment,
    @LayoutRes private val layoutId: Int
) : LifecycleOwner, ViewModelStoreOwner {

    /** The host under the name the panels read it by. */
    val fragment: InstrumentFragment
        get() = host

    open val uid: String = UUID.randomUUID().toString()

    var view: View? = null

    var isActive: Boolean = false
        private set

    private var subscribed = false

    private var registry = newRegistry()

    override val lifecycle: Lifecycle
        get() = registry

    override val viewModelStore: ViewModelStore = ViewModelStore()

    private fun newRegistry() = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }

    open fun createView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        onViewCreated(view)
        return view
    }

    open fun onViewCreated(view: View) {}

    open fun onContainerSize(width: Int, height: Int) {}

    open fun onActivated() {
        isActive = true
        if (subscribed) registry.currentState = Lifecycle.State.RESUMED
    }

    open fun onDeactivated() {
        isActive = false
        if (subscribed) registry.currentState = Lifecycle.State.CREATED
    }

    open fun onDestroyView() {
        unsubscribe()
        view = null
    }

    fun bind(asset: Asset, instrumentId: UUID) = bindInstrument(asset, instrumentId)

    open fun bindInstrument(asset: Asset, instrumentId: UUID) {
        unsubscribe()
        subscribed = true
        registry.currentState = if (isActive) Lifecycle.State.RESUMED else Lifecycle.State.CREATED
        onSubscribe(asset, instrumentId)
    }

    open fun onSubscribe(asset: Asset, instrumentId: UUID) {}

    open fun onUnsubscribe() {}

    private fun unsubscribe() {
        if (!subscribed) return
        subscribed = false
        onUnsubscribe()
        // Observers bound to this binding go away with it; the next binding gets a new lifecycle.
        registry.currentState = Lifecycle.State.DESTROYED
        registry = newRegistry()
    }
}
