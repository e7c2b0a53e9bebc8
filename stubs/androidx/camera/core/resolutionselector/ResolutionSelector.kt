// Stands in for androidx.camera.core.resolutionselector (CameraX is not served here).
package androidx.camera.core.resolutionselector

import android.util.Size
import kotlin.math.abs

fun interface ResolutionFilter {
    fun filter(supportedSizes: List<Size>, rotationDegrees: Int): List<Size>
}

class ResolutionStrategy(val boundSize: Size?, val fallbackRule: Int) {
    companion object {
        const val FALLBACK_RULE_NONE = 0
        const val FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1
        const val FALLBACK_RULE_CLOSEST_HIGHER = 2
        const val FALLBACK_RULE_CLOSEST_LOWER_THEN_HIGHER = 3
        const val FALLBACK_RULE_CLOSEST_LOWER = 4
    }
}

class ResolutionSelector private constructor(
    val resolutionFilter: ResolutionFilter?,
    val resolutionStrategy: ResolutionStrategy?
) {
    /** Filters the offered sizes, then takes the bound size or, by the fallback rule, the closest one. */
    internal fun select(supportedSizes: List<Size>, rotationDegrees: Int): Size? {
        val candidates = resolutionFilter?.filter(supportedSizes, rotationDegrees) ?: supportedSizes
        // With no bound size, the first filtered size is taken as it stands. CameraX's
        // HIGHEST_AVAILABLE_STRATEGY, which also has no bound size, picks the largest available
        // size.
        val bound = resolutionStrategy?.boundSize ?: return candidates.firstOrNull()
        val area = bound.width.toLong() * bound.height
        candidates.firstOrNull { it == bound }?.let { return it }
        if (resolutionStrategy.fallbackRule == ResolutionStrategy.FALLBACK_RULE_NONE) return null
        val lower = candidates.filter { it.width.toLong() * it.height < area }
            .minByOrNull { area - it.width.toLong() * it.height }
        val higher = candidates.filter { it.width.toLong() * it.height > area }
            .minByOrNull { it.width.toLong() * it.height - area }
        return when (resolutionStrategy.fallbackRule) {
            ResolutionStrategy.FALLBACK_RULE_CLOSEST_LOWER -> lower
            ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER -> higher
            ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER -> higher ?: lower
            else -> lower ?: higher
        } ?: candidates.minByOrNull { abs(it.width.toLong() * it.height - area) }
    }

    class Builder {
        private var filter: ResolutionFilter? = null
        private var strategy: ResolutionStrategy? = null
        fun setResolutionFilter(filter: ResolutionFilter): Builder = apply { this.filter = filter }
        fun setResolutionStrategy(strategy: ResolutionStrategy): Builder = apply { this.strategy = strategy }
        fun build(): ResolutionSelector = ResolutionSelector(filter, strategy)
    }
}
