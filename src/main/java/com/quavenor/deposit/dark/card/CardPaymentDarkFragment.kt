package com.quavenor.deposit.dark.card

import com.quavenor.core.ui.fragment.IQFragment

/**
 * The dark deposit's card payment screen; its graph is
 * [com.quavenor.deposit.card.CardPaymentComponent]. Its layout is not in the tree.
 */
open class CardPaymentDarkFragment : IQFragment()
