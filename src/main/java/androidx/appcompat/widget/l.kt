package androidx.appcompat.widget

import com.quavenor.R
import com.quavenor.core.ButtonText
import validation.InputRule

/** A field that must be filled in. */
class l : InputRule {
    override fun validate(value: String): ButtonText? =
        if (value.isBlank()) ButtonText.fromResource(R.string.withdraw_error_required) else null
}
