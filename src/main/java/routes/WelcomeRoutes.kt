package routes

/** The pages of the onboarding welcome: the question, then the page of the chosen level. */
object WelcomeRoutes {
    const val MAIN = "main"
    const val EXPERIENCED = "experienced"
    const val BEGINNER = "beginner"
}
