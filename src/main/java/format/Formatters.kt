package format

/** Turns a filter's chosen value into the text shown for it. */
object Formatters {
    fun format(value: Any?): String = value?.toString().orEmpty()
}
