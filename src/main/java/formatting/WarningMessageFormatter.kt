package formatting

import com.quavenor.withdraw.verify.VerificationWarning

/** The text of a verification warning's alert. */
object WarningMessageFormatter {

    /**
     * The warning's own text; with [withOthers], the texts of the other warnings of [all] that are
     * not under review follow it, one per line.
     */
    @JvmStatic
    fun format(warning: VerificationWarning, all: Set<VerificationWarning>, withOthers: Boolean): String {
        val others = if (withOthers) all.filter { it != warning && !it.isInProgress }.map { it.description } else emptyList()
        return (listOf(warning.description) + others).joinToString("\n")
    }
}
