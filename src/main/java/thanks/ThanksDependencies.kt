package thanks

/** What the staking thanks screen needs from the staking flow. */
interface ThanksDependencies {
    /** Remembers not to show the thanks screen again for the real ([isRealAccount]) or practice account. */
    fun hideThanks(isRealAccount: Boolean)

    /** Goes back to the previous step of the flow. */
    fun back()

    /** Leaves the staking flow. */
    fun finish()
}
