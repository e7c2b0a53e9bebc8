package callbacks

/** The methods list's answer to a tap on the "see more payments" row. */
interface ExpandCryptoCallback {
    fun onExpandCryptoClick()
}
