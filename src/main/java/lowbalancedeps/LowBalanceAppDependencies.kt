package lowbalancedeps

/** What the app-wide low balance component gives the notice's component. */
interface LowBalanceAppDependencies
