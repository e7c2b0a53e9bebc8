package com.quavenor.tpsl

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.quavenor.R
import com.quavenor.tpsl.api.TpslChangeSource
import com.quavenor.tpsl.isolated.IsolatedTpslDialog
import databinding.PortfolioDetailsTpslBinding
import navigation.AppNavigator

/** The TP/SL block of a margin deal's screen: it may take the keys while one of its inputs has focus. */
interface TpslView {
    fun onViewCreated(lifecycleOwner: LifecycleOwner)

    fun isInputFocused(): Boolean

    fun onKeyPressed(keyCode: Int)

    companion object {
        /**
         * The TP/SL block of the pending order [viewModel] edits, in [binding]: a tap opens the
         * order's TP/SL editor ([IsolatedTpslDialog]) over [host]; the editor has its own keypad,
         * so the block takes no keys. [scrollView] and [coordinator] are the views it lies in.
         */
        @Suppress("UNUSED_PARAMETER")
        fun create(
            binding: PortfolioDetailsTpslBinding,
            tooltips: MarginTooltipController,
            viewModel: MarginTpslViewModel,
            host: Fragment,
            scrollView: View,
            coordinator: View
        ): TpslView = object : TpslView {
            override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
                binding.root.setOnClickListener {
                    tooltips.hide()
                    val order = viewModel.pendingOrder ?: return@setOnClickListener
                    AppNavigator.open(host, IsolatedTpslDialog.navEntry(order, TpslChangeSource.PORTFOLIO), containerId = R.id.popup)
                }
            }

            override fun isInputFocused(): Boolean = false

            override fun onKeyPressed(keyCode: Int) {}
        }
    }
}
