package navigation

/** Takes a view model's navigation requests (destinations of the screen's own type) to its screen. */
fun interface Navigator {
    fun navigate(destination: Any)
}
