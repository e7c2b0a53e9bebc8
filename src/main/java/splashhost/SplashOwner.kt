package splashhost

/** A screen that hosts the splash and shows or hides it. */
interface SplashOwner {
    fun show()

    fun hide()
}
