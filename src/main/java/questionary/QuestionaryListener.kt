package questionary

/** Gets the questionnaire's comment as the user types it. */
interface QuestionaryListener {
    fun onCommentChanged(comment: String)
}
