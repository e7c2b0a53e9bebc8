package androidx.work.impl.model

import com.quavenor.R
import com.quavenor.core.ButtonText

/**
 * The label of the amount field. The argument stands where the compiled code passed the number of
 * its merged lambda.
 */
@Suppress("UNUSED_PARAMETER")
class b_2(kind: Int) : () -> ButtonText {
    override fun invoke(): ButtonText = ButtonText.fromResource(R.string.withdrawal_amount)
}
