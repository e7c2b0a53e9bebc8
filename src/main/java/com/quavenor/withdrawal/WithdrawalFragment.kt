/*
 * Hosts the withdrawal screen as a Compose view inside a fragment. navEntry builds the navigator
 * entry that opens this fragment with its opening source in the arguments, and onCreateView
 * returns a ComposeView whose content is WithdrawalContentLambda bound to this fragment.
 */
package com.quavenor.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.text.contextmenu.internal.m
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.quavenor.core.analytics.entry_source.WithdrawOpenedSource
import com.quavenor.core.ui.compose.DelegateIdValue
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import unnamed.ClassNames
import withdrawalui.WithdrawalContentLambda

class WithdrawalFragment : IQFragment() {
    companion object {
        /**
         * The source is stored as Serializable under "ARG_SOURCE", so any reader must use that
         * exact key and a serializable read.
         */
        fun navEntry(source: WithdrawOpenedSource): NavigatorEntry = NavigatorEntry.from(WithdrawalFragment::class.java, Bundle().apply {
            putSerializable("ARG_SOURCE", source)
        }, ClassNames.nameOf(WithdrawalFragment::class))
    }

    val lazyContent = ClassNames.lazyValue(m(this, 3))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val content = composableLambdaInstance(
            -1832914521,
            true,
            WithdrawalContentLambda(this)
        )
        // DisposeOnViewTreeLifecycleDestroyed disposes the composition when the view tree's
        // lifecycle owner is destroyed, so the UI is torn down with the fragment's view rather
        // than on window detach.
        return DelegateIdValue.createComposeView(
            requireContext(),
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        ) { content.invoke(currentComposer, 0) }
    }
}
