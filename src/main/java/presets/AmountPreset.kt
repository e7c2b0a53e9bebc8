package presets

import unnamed.AdapterItem

/** One preset of the amount calculator: an investment amount to pick at a tap. */
data class AmountPreset(val amount: Int) : AdapterItem
