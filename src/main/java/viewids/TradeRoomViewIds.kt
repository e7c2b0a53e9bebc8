package viewids

import android.view.View

/**
 * The trade room's views the interface tour points at, by the id names the tour's steps ask for. The
 * asset categories have no views in this tree's layouts: their lookups find nothing and the selector
 * step keeps its first guess.
 */
object TradeRoomViewIds : ViewIdProvider {
    override fun balanceButtonId(): String = "balanceButton"
    override fun addButtonId(): String = "addButton"
    override fun buttonToolsId(): String = "buttonTools"
    override fun marketAnalysisId(): String = "marketAnalysis"
    override fun chatsId(): String = "chats"
    override fun tutorialsId(): String = "tutorials"

    override fun trailingCategoryId(): Int = View.NO_ID
    override fun binaryCategoryId(): Int = View.NO_ID
    override fun digitalCategoryId(): Int = View.NO_ID
    override fun fxCategoryId(): Int = View.NO_ID
}
