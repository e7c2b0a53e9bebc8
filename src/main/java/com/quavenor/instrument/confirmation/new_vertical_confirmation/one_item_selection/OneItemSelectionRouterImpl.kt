/*
 * Returns a close action that, given a fragment, finds its BaseStackNavigatorFragment ancestor
 * through findParentOfType and calls goBack on that ancestor's stack navigator.
 */
package com.quavenor.instrument.confirmation.new_vertical_confirmation.one_item_selection

import com.quavenor.core.ext.findAncestor as findParentOfType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment

class OneItemSelectionRouterImpl: PopupManager {
    override fun close(): (IQFragment) -> Unit = { fragment: IQFragment ->
        fragment.findParentOfType(
            BaseStackNavigatorFragment::class.java,
            true
        ).stackNavigator().goBack()
    }
}
