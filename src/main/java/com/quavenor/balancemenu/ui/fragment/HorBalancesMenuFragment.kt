package com.quavenor.balancemenu.ui.fragment

import com.quavenor.core.ui.fragment.IQFragment

/** The horizontal balance menu screen, the type its router ([com.quavenor.balancemenu.ui.router.IBalanceMenuRouter.openHorBalancesMenu]) opens it from. */
abstract class HorBalancesMenuFragment : IQFragment()
