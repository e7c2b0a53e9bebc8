package depositbonusdi

/** What the deposit-bonus feature gives the deposit's app graph. */
interface DepositBonusDependencies
