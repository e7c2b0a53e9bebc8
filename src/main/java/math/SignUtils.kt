package math

/** The sign shown before a signed value. */
object SignUtils {

    /** "+" for a positive value, "-" for a negative one, nothing for zero. */
    @JvmStatic
    fun getSign(value: Double): String = when {
        value > 0 -> "+"
        value < 0 -> "-"
        else -> ""
    }
}
