package viewids

/**
 * The trade room's views the interface tour points at: by the name of their id resource where a
 * hint anchors to them, by id where the tour looks them up in the screen.
 */
interface ViewIdProvider {
    fun balanceButtonId(): String
    fun addButtonId(): String
    fun buttonToolsId(): String
    fun marketAnalysisId(): String
    fun chatsId(): String
    fun tutorialsId(): String

    fun trailingCategoryId(): Int
    fun binaryCategoryId(): Int
    fun digitalCategoryId(): Int
    fun fxCategoryId(): Int
}
