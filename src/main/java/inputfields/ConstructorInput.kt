package inputfields

/**
 * One row of an indicator's parameter form. [type] is the row's view type. [isSelected] is false
 * for a row the user still has to fill; a [isRequired] row that is not [isValid] keeps Apply off.
 */
abstract class ConstructorInput(val id: Int, val type: Int) {
    open val isSelected: Boolean get() = true
    open fun isRequired(): Boolean = false
    open fun isValid(): Boolean = true
    abstract fun copy(): ConstructorInput
}
