package ox

import com.quavenor.core.util.Optional
import com.quavenor.leaderboard.data.models.LeaderboardBenefitsParams
import io.reactivex.Flowable

/** The leaderboard's app-wide data: the benefits pages' params (empty while none are set). */
interface LeaderboardAppRepository {
    fun getBenefitsParams(): Flowable<Optional<LeaderboardBenefitsParams>>

    fun observeBenefitsParams(): Flowable<Optional<LeaderboardBenefitsParams>> = getBenefitsParams()
}
