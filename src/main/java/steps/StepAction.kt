package steps

/** An action an interface onboarding step offers (its main button, or a tap on the step's anchor). */
interface StepAction
