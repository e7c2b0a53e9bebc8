/*
 * Keeps a feature provider and a company-info request executor as private constructor
 * dependencies, with a class-name tag in its companion.
 */
package com.quavenor.launcher.initialization

import androidx.compose.runtime.internal.StabilityInferred
import com.quavenor.core.microservices.core.executors.CompanyInfoRequestExecutor
import features.FeaturesProvider

@StabilityInferred(parameters=0)
class UnauthorizedPlatformInitializer(
  private val featureToggles: FeaturesProvider,
  private val companyInfoRequestExecutor: CompanyInfoRequestExecutor
) {

  companion object {
    /**
     * Fully qualified name, package included.
     */
    private val TAG = UnauthorizedPlatformInitializer::class.java.name
  }
}
