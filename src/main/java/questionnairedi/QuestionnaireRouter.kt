/*
 * Each move sends the container's navigation holder to a screen. QuestionnaireViewModel reads its
 * current screen to load only from Initial.
 */
package questionnairedi

import navigation.NavigationHolder

/** Moves the questionnaire's container between its screens. */
class QuestionnaireRouter(val navigation: NavigationHolder<QuestionnaireScreen>) {
    fun openQuestion(screen: QuestionnaireScreen.Question) = navigation.navigate(screen)
    fun openRiskWarning(screen: QuestionnaireScreen.RiskWarning) = navigation.navigate(screen)
    fun finish() = navigation.navigate(QuestionnaireScreen.Success)
}
