package com.quavenor.portfolio.details.lightforex.usecase

import android.app.Application
import features.FeaturesProvider

/**
 * application is a plain constructor parameter, so the instance does not keep it.
 */
class GetPnlUseCaseImpl(application: Application,
                        private val featuresProvider: FeaturesProvider,
                        private val streamProvider: FromPipsCalculatorUseCase)
