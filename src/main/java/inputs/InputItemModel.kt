package inputs

/** A text field row of the indicator form: its hint and, when its value is wrong, the error shown instead. */
interface InputItemModel {
    val error: String?

    fun hintText(): String
}
