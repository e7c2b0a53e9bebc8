package chartsettings

import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.features.response.Feature
import io.reactivex.Flowable

/** The chart settings' switch: the server's "chart-settings" feature. */
object ChartSettingsRepository {
    fun chartSettings(): Flowable<Feature> = CoreServices.features().observeFeature("chart-settings")
}
