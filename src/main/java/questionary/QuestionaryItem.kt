package questionary

/** One answer of the deletion questionnaire. */
data class QuestionaryItem(val id: String, val title: String)
