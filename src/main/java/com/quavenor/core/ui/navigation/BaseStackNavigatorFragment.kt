package com.quavenor.core.ui.navigation

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import com.quavenor.core.ui.fragment.IQFragment

/**
 * A screen that hosts a flow of screens in one of its views ([getContainerId]): it shows
 * [initialEntry] first, its children push further screens through [navigator], and back steps
 * through them before it leaves the flow.
 */
abstract class BaseStackNavigatorFragment : IQFragment {
    constructor() : super()
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /** The view that holds the flow's screens. */
    abstract fun getContainerId(): Int

    /** The flow's first screen; none leaves the container empty. */
    open fun initialEntry(): NavigatorEntry? = null

    fun navigator(): StackNavigator = StackNavigator(requireContext(), childFragmentManager, getContainerId())

    fun stackNavigator(): StackNavigator = navigator()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a restore the fragment manager brings the flow's screens back itself.
        if (savedInstanceState == null && childFragmentManager.findFragmentById(getContainerId()) == null) {
            initialEntry()?.let { navigator().replace(it) }
        }
    }
}
