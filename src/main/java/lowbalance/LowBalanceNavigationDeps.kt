package lowbalance

/** What the app-wide low balance component gives the popups' component for their navigations. */
interface LowBalanceNavigationDeps
