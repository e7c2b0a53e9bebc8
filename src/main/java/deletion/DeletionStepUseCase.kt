package deletion

/** Moves the account-deletion flow from the questionnaire to its next step. */
interface DeletionStepUseCase {
    fun next()
}
