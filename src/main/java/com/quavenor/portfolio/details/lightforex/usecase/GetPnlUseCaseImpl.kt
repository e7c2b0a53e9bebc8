/*
 * Builds a deal's PnL stream by handing the profit flow that FromPipsCalculatorUseCase returns for
 * it to PnlFlow, which maps snapshots only while the result is collected.
 */
package com.quavenor.portfolio.details.lightforex.usecase

import android.app.Application
import com.quavenor.portfolio.details.lightforex.DetailsParams
import com.quavenor.portfolio.details.lightforex.PnlData
import features.FeaturesProvider
import kotlinx.coroutines.flow.Flow

class GetPnlUseCaseImpl(application: Application,
                        private val featuresProvider: FeaturesProvider,
                        private val streamProvider: FromPipsCalculatorUseCase) {

    /** The deal's PnL figures, one for each profit snapshot. */
    operator fun invoke(deal: DetailsParams): Flow<PnlData> = PnlFlow(streamProvider.profit(deal))
}
