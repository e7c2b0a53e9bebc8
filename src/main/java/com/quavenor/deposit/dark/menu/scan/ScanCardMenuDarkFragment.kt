package com.quavenor.deposit.dark.menu.scan

import com.quavenor.core.ui.fragment.IQFragment

/**
 * The dark deposit menu's card-scan screen (the ways offered to read a card,
 * [com.quavenor.deposit.card.ScanViewModel]); its graph is [ScanCardComponent]. Its layout is not
 * in the tree.
 */
open class ScanCardMenuDarkFragment : IQFragment()
