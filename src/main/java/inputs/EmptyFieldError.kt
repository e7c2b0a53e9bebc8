package inputs

import com.quavenor.R
import com.quavenor.core.LazyString
import com.quavenor.withdrawal.method.constructor.usecases.InputError

/** A field left empty (or blank) asks to be filled in. */
class EmptyFieldError : InputError {
    override fun errorFor(value: String): LazyString? =
        if (value.isBlank()) LazyString.from(R.string.withdraw_error_required) else null
}
