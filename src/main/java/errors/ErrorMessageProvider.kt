package errors

import android.content.Context
import com.quavenor.R
import com.quavenor.tpsl.common.usecases.IsolatedRangeValidatorException
import com.quavenor.tpsl.common.usecases.IsolatedTpSlException
import com.quavenor.tpsl.isolated.switcherstate.SwitcherType
import java.util.Locale
import validation.ValidationResult

/** The text shown to the user for an error. */
fun interface ErrorMessageProvider {

    fun getMessage(error: Throwable): String

    operator fun invoke(error: Throwable): String = getMessage(error)

    fun format(error: Throwable): String = getMessage(error)

    companion object {
        /**
         * Range errors of a take profit or stop loss name the side and the crossed bound; any
         * other error shows its message, or a general text when it has none.
         */
        fun create(context: Context): ErrorMessageProvider = ErrorMessageProvider { error ->
            val res = context.resources
            val (type, result) = when (error) {
                is IsolatedRangeValidatorException -> error.switcherType to error.error
                is IsolatedTpSlException -> error.switcherType to error.error
                else -> null to null
            }
            val side = when (type) {
                SwitcherType.TAKE_PROFIT -> res.getString(R.string.take_profit)
                SwitcherType.STOP_LOSS -> res.getString(R.string.stop_loss)
                null -> null
            }
            when {
                side != null && result is ValidationResult.BelowMin ->
                    res.getString(R.string.tpsl_error_min, side, number(result.min))
                side != null && result is ValidationResult.AboveMax ->
                    res.getString(R.string.tpsl_error_max, side, number(result.max))
                else -> error.message?.takeIf { it.isNotBlank() } ?: res.getString(R.string.tpsl_error_unknown)
            }
        }

        private fun number(value: Double) = String.format(Locale.US, "%.2f", value)
    }
}
