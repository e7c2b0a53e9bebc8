package categorylist

import com.quavenor.videoeducation.model.CategoryCatalog

/**
 * A category row of the video category list (machine-made name). Made from an id alone it is the
 * placeholder shown while the catalogs load (id -1, no catalog).
 */
class UseCase2 private constructor(override val id: Long, val catalog: CategoryCatalog?) : CalculatorUseCase() {

    constructor(id: Long) : this(id, null)

    constructor(catalog: CategoryCatalog) : this(catalog.id, catalog)

    val isPlaceholder: Boolean get() = catalog == null

    override fun equals(other: Any?): Boolean = other is UseCase2 && other.id == id && other.catalog == catalog

    override fun hashCode(): Int = id.hashCode() * 31 + (catalog?.hashCode() ?: 0)
}
