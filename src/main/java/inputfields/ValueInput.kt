package inputfields

import com.quavenor.charttools.model.indicator.constructor.InputItem

/**
 * A form row that holds one value of the constructor's [input]; [defaultValue] is the value it
 * started with. A number must parse and lie in the input's range; a select must be one of its
 * options; an empty value is not valid. An empty required value is still to be filled.
 */
open class ValueInput(
    id: Int,
    type: Int,
    val input: InputItem,
    val defaultValue: String
) : ConstructorInput(id, type), ac.InputSelectData {

    override fun title(): String = input.title

    /** The options of a select input. */
    override val options: Array<String> get() = input.options.toTypedArray()

    fun value(): String = input.value

    /** The input as it is now. */
    fun currentInputItem(): InputItem = input

    /** The input with the row's value, to apply. */
    open fun toInputItem(): InputItem = input

    /** This row with [value] as its value. */
    open fun withValue(value: String): ValueInput = ValueInput(id, type, InputItem.withValue(input, value), defaultValue)

    override val isSelected: Boolean get() = !(input.required && input.value.isEmpty())

    override fun isRequired(): Boolean = input.required

    override fun isValid(): Boolean {
        val value = input.value
        if (value.isEmpty()) return false
        return when (type) {
            TYPE_NUMBER -> value.toDoubleOrNull()?.let { number ->
                (input.min == null || number >= input.min) && (input.max == null || number <= input.max) &&
                    ((input.type != "int" && input.type != "integer") || value.toIntOrNull() != null)
            } ?: false
            TYPE_SELECT -> value in input.options
            else -> true
        }
    }

    override fun copy(): ConstructorInput = ValueInput(id, type, input, defaultValue)

    companion object {
        const val TYPE_LOADING = 0
        const val TYPE_TITLE = 1
        const val TYPE_HINT = 2
        const val TYPE_NUMBER = 3
        const val TYPE_SELECT = 4
        const val TYPE_HOST = 5
        const val TYPE_BOOL = 6
        const val TYPE_COLOR = 7
        const val TYPE_TEXT = 8

        /** The row view type for an input of the library's [inputType]. */
        @JvmStatic
        fun viewTypeOf(inputType: String): Int = when (inputType) {
            "int", "integer", "double", "number", "float" -> TYPE_NUMBER
            "select", "enum" -> TYPE_SELECT
            "host" -> TYPE_HOST
            "bool", "boolean" -> TYPE_BOOL
            "color" -> TYPE_COLOR
            else -> TYPE_TEXT
        }
    }
}
