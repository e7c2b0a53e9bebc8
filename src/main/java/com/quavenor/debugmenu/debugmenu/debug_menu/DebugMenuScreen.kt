package com.quavenor.debugmenu.debugmenu.debug_menu

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import com.quavenor.core.ui.compose.theme.IqTheme
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry

/** The debug menu screen (the side menu's "Debug" item): its tabs over the debug pages ([Layout]). */
class DebugMenuFragment : ComposeFragment() {

    private val viewModel: DebugMenuViewModel by viewModels()

    @Composable
    override fun Content() {
        IqTheme {
            Layout(viewModel)
        }
    }

    companion object {
        val TAG: String = DebugMenuFragment::class.java.name

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(DebugMenuFragment::class.java, null, TAG)
    }
}
