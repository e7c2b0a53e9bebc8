/*
 * Base fragment whose UI is written in Compose. Subclasses implement Content, and onCreateView
 * wraps it in a ComposeView that also gives composables access to the fragment through
 * LocalFragment.
 */
package com.quavenor.core.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

abstract class ComposeFragment : IQFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // super.onCreateView still runs, but the view handed back is always a new ComposeView.
        return super.onCreateView(
            inflater,
            container,
            savedInstanceState
        ).let {
            ComposeView(requireContext()).apply {
                // Keeps the composition until the lifecycle of the view tree's owner is destroyed,
                // so it follows the fragment's view rather than window attachment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    CompositionLocalProvider(
                        LocalFragment provides this@ComposeFragment
                    ) {
                        // The fragment's content: ComposeView has a Content() of its own.
                        this@ComposeFragment.Content()
                    }
                }
            }
        }
    }

    @Composable
    abstract fun Content()

    companion object {
        // Static local: reading it without a surrounding provider throws through error.
        val LocalFragment: ProvidableCompositionLocal<IQFragment> = staticCompositionLocalOf<IQFragment> {
            error("IQFragment is not provided")
        }
    }
}
