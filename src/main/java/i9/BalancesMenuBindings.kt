package i9

/** The landscape balances menu's bindings (BalancesMenuFragment) under the names it uses. */
typealias BalancesLandBinding = balancebinding.FragmentBalancesLandBinding
typealias BalanceItemBinding = balancebinding.LayoutBalanceLandBinding
typealias TournamentBalanceBinding = balancebinding.LayoutTournamentBalanceLandBinding
