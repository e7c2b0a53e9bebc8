package balances

/** The balances menu's balance helper, as [com.quavenor.balancemenu.ui.helpers.BalanceMenuUIHelper] holds it (it uses no member). */
class BalanceHelper
