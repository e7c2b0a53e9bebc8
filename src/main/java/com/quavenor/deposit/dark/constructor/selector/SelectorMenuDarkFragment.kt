package com.quavenor.deposit.dark.constructor.selector

import com.quavenor.core.ui.fragment.IQFragment

/**
 * The dark deposit form's selector menu screen: [SelectorMenuDarkComponent.inject] puts its view
 * model (the options of its [com.quavenor.deposit.constructor.selector.SelectorMenuParams]) in this
 * screen's store. Its layout is not in the tree.
 */
open class SelectorMenuDarkFragment : IQFragment()
