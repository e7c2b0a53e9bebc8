package com.quavenor.overlay

import com.quavenor.widgets_compose.dialog_transition.DialogTransitionManager
import javax.inject.Provider

/** The overlay component's hand-written graph: the manager, the module's transition, the view model. */
class DaggerOverlayComponent : OverlayComponent {
    lateinit var overlayManagerProvider: Provider<OverlayManager>
    lateinit var viewModelProvider: Provider<OverlayViewModel>

    override val viewModel: Provider<OverlayViewModel> get() = viewModelProvider
}

/** The app's one [OverlayManager]. */
class OverlayManagerFactory : Provider<OverlayManager> {
    override fun get(): OverlayManager = OverlayManager

    object InstanceHolder {
        @JvmField
        val INSTANCE = OverlayManagerFactory()
    }
}

/** The module's binding number [index]: 0 is the overlay's transition manager. */
class OverlayModuleProvider(private val module: OverlayModule, private val index: Int) : Provider<DialogTransitionManager> {
    override fun get(): DialogTransitionManager = when (index) {
        0 -> module.dialogTransitionManager()
        else -> throw IllegalArgumentException("no binding $index")
    }
}

/** A new [OverlayViewModel] on each call. */
class OverlayViewModelFactory(
    private val overlayManager: Provider<OverlayManager>,
    private val navigation: Provider<OverlayNavigation>,
    private val transition: Provider<DialogTransitionManager>
) : Provider<OverlayViewModel> {
    override fun get(): OverlayViewModel = OverlayViewModel(overlayManager.get(), navigation.get(), transition.get())
}
