package steps

/** An action an interface onboarding step offers (its main button, or a tap on the step's anchor). */
fun interface StepAction {
    fun perform()
}
