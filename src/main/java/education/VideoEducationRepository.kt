package education

import com.quavenor.videoeducation.model.CategoryCatalog
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * The video catalogs the video-tutorial screens read. [catalogs] is the catalog stream: first the
 * current catalogs, then the catalogs after each change (`VideoEducationManager.getVideoCatalogsStream`),
 * set by the app when it starts; until then no catalog arrives.
 */
object VideoEducationRepository {

    @Volatile
    @JvmStatic
    var catalogs: Flowable<List<CategoryCatalog>> = Flowable.never()

    /** Every catalog list: the current one, then each changed one. */
    @JvmStatic
    fun observeCategories(): Flowable<List<CategoryCatalog>> = catalogs

    /** The current catalogs, once. */
    @JvmStatic
    fun getCategories(): Single<List<CategoryCatalog>> = catalogs.firstOrError()

    /** Each catalog of every change after the current list. */
    @JvmStatic
    val categoryChanges: Flowable<CategoryCatalog>
        get() = catalogs.skip(1).flatMapIterable { it }

    /** The video with [videoId] from the current catalogs. */
    @JvmStatic
    fun getVideo(videoId: Long) = getCategories().map { list ->
        list.asSequence().flatMap { it.videos.asSequence() }.first { it.id == videoId }
    }
}
