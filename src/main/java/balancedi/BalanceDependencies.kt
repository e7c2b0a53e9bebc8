package balancedi

/** The balance feature's dependencies, as its component exposes them. */
interface BalanceDependencies
