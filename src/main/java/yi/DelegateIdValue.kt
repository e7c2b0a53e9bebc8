package yi

/** A screen's hidden state changed: [hidden] is the new state. */
data class DelegateIdValue(val hidden: Boolean)
