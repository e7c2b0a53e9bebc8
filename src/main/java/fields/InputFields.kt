package fields

import java.math.BigDecimal

/** The entered values of a withdrawal form, by the position of each field in the form. */
interface InputFields {
    /** The position of the field called [fieldName], or -1 when the form has none. */
    fun indexOf(fieldName: String): Int

    /** The text entered in the field at [index]. */
    fun text(index: Int): String

    /** The position of the amount field. */
    val amountIndex: Int

    /** The entered amount, or null while it is empty or no number. */
    val amount: BigDecimal?
}
