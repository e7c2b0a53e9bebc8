package aa

import com.quavenor.core.data.mediators.MarginalBalanceData

/** The balance panel's titles by balance type (real, tournament, practice). */
interface BalanceTitles {
    fun realTitle(): String

    /** A tournament balance's title (it names the tournament the balance belongs to). */
    fun tournamentTitle(data: MarginalBalanceData): String

    fun practiceTitle(): String
}
