package quantitypanel

/** The four step buttons of a quantity panel, left to right. */
interface QuantityButtonsProvider {
    val firstLabel: String
    fun onFirstAction()
    val secondLabel: String
    fun onSecondAction()
    val thirdLabel: String
    fun onThirdAction()
    val fourthLabel: String
    fun onFourthAction()
}
