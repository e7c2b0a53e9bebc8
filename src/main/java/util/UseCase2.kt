package util

/** Colour conversions for the chart engine. */
object UseCase2 {
    /** An Android colour (ARGB) in the engine's byte order (RGBA). */
    @JvmStatic
    fun toNativeColor(color: Int): Int = (color shl 8) or (color ushr 24)
}
