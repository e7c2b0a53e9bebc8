package unnamed

/**
 * Which variant of the app this build is. This build is the main variant, so variant-only texts
 * and rules stay off.
 */
object AppVariant {
    /** Whether this is the partner ("fb") variant with its own texts. */
    @JvmStatic
    fun isFb(): Boolean = false

    /** Whether this is a white-label build, with its partner's texts. */
    @JvmStatic
    fun isWhiteLabel(): Boolean = false
}
