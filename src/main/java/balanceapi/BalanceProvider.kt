package balanceapi

/** What the balance feature's graph provides to other features ([com.quavenor.balance.BalanceComponent]). */
interface BalanceProvider
