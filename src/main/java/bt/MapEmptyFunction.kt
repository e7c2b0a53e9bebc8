package bt

import com.quavenor.core.util.Optional

/** Whether an [Optional] holds a value ([id] only tells apart the steps made from one place). */
class MapEmptyFunction(@Suppress("unused") private val id: Int) : (Optional<*>) -> Boolean {
    override fun invoke(value: Optional<*>): Boolean = value.isPresent()
}
