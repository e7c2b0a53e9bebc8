package bonus

/** The deposit bonuses' store: [vm.DepositBonusRepository]. */
typealias DepositBonusRepository = vm.DepositBonusRepository
