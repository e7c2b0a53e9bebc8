package u9

/**
 * One field of a balance in the balance menu (its shown value); the menu's list redraws a field
 * when its value changes.
 */
class BalanceField(val value: CharSequence?)
