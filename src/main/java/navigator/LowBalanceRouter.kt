package navigator

/** The low balance popups' navigations: [com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter]. */
typealias LowBalanceRouter = com.quavenor.low_balance_dialog.ui.router.LowBalanceRouter
