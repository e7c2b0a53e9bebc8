/*
 * Fetches video-education categories and videos from two backend requests, sorts the videos and
 * groups them into per-category catalogs held in a State object that a live stream keeps. Each
 * emission of the instrument state stream starts a new pair of requests. The public getters read
 * the first State the stream gives. The stream getters then append events from videoUpdates.
 * watchVideo reports a new video as watched, swaps a marked entry into that State under its lock,
 * and publishes the resulting catalogs on videoUpdates.
 */
package com.quavenor.videoeducation.model

import com.google.common.collect.Lists
import com.google.common.collect.Ordering
import com.google.gson.reflect.TypeToken
import com.quavenor.core.CoreServices
import com.quavenor.core.connect.defaultParser
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.ext.replaceAt
import com.quavenor.core.features.RestrictedMode
import com.quavenor.core.features.instrument.InstrumentFeatureHelper
import com.quavenor.core.microservices.videoeducation.response.Category
import com.quavenor.core.microservices.videoeducation.response.Tag
import com.quavenor.core.microservices.videoeducation.response.Video
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.processors.PublishProcessor
import com.quavenor.core.rx.livestream.liveStreamManager
import localization.LocaleHelper
import java.util.ArrayList
import java.util.concurrent.TimeUnit

object VideoEducationManager {
    /**
     * Hot processor with no replay, so a subscriber gets only events emitted after it subscribes;
     * watchVideo is the only emitter here.
     */
    @JvmStatic
    val videoUpdates: PublishProcessor<VideoEducationEvent> = PublishProcessor.create()

    /**
     * Used as a prefix in getVideo's error message.
     */
    private val TAG = VideoEducationManager::class.java.simpleName

    /**
     * Three-level sort: new videos first, then higher priority first, then larger createdAt first,
     * with null priority or createdAt treated as 0. Example: A (new, priority 1) precedes B (not
     * new, priority 5); two non-new videos with priorities 3 and 5 put the 5 first.
     */
    private val ORDERING: Ordering<Video> = object : Ordering<Video>() {
        override fun compare(a: Video?, b: Video?): Int =
                if (a?.isNew == b?.isNew) 0 else if (a != null && a.isNew) -1 else 1
    }.compound(object : Ordering<Video>() {
        override fun compare(a: Video?, b: Video?): Int =
                (b?.priority ?: 0).compareTo(a?.priority ?: 0)
    }).compound(object : Ordering<Video>() {
        override fun compare(a: Video?, b: Video?): Int =
                (b?.createdAt ?: 0L).compareTo(a?.createdAt ?: 0L)
    })

    /**
     * Whitelist of category ids kept when RestrictedMode is enabled; all other categories are
     * dropped from the catalogs.
     */
    private val CATEGORY_IDS = arrayOf(
            2L,
            7L,
            9L,
            11L,
            12L,
            14L,
            15L,
            18L,
            19L
    )

    /**
     * switchMapSingle drops a pending category/video fetch when a newer instrument state arrives,
     * so only the latest instrument set produces a State.
     */
    private val stream = CoreServices.liveStreamManager()
            .createStream(10L,
                    InstrumentFeatureHelper.getInstrumentsStateStream()
                            .switchMapSingle { instruments ->
                                val instrumentTypes = instruments.instruments.mapNotNull { type ->
                                    when (type) {
                                        // Turbo and binary map to the same value, so the list can
                                        // hold duplicates; types not matched by any branch become
                                        // null and mapNotNull leaves them out of the request.
                                        InstrumentType.TURBO_INSTRUMENT, InstrumentType.BINARY_INSTRUMENT -> {
                                            "binary-instrument"
                                        }
                                        InstrumentType.DIGITAL_INSTRUMENT -> {
                                            "digital-instrument"
                                        }
                                        InstrumentType.FX_INSTRUMENT -> {
                                            "fx-options-instrument"
                                        }
                                        InstrumentType.MULTI_INSTRUMENT -> {
                                            "multi-instrument"
                                        }
                                        InstrumentType.FOREX_INSTRUMENT -> {
                                            "forex-instrument"
                                        }
                                        InstrumentType.CFD_INSTRUMENT -> {
                                            "cfd-instrument"
                                        }
                                        InstrumentType.CRYPTO_INSTRUMENT -> {
                                            "crypto-instrument"
                                        }
                                        InstrumentType.MARGIN_FOREX_INSTRUMENT -> {
                                            "margin-forex-instrument"
                                        }
                                        InstrumentType.MARGIN_CFD_INSTRUMENT -> {
                                            "margin-cfd-instrument"
                                        }
                                        InstrumentType.MARGIN_CRYPTO_INSTRUMENT -> {
                                            "margin-crypto-instrument"
                                        }
                                        InstrumentType.INVEST_INSTRUMENT -> {
                                            "invest-instrument"
                                        }
                                        else -> null
                                    }
                                }
                                // Only the categories request is filtered by instrument types; the
                                // videos request always asks for the full list for the locale and
                                // platform.
                                val categories = CoreServices.builderFactory()
                                        .builder<List<Category>>("get-video-categories", object : TypeToken<List<Category>>() {}.type)
                                        .apply {
                                            authRequired = false
                                            version = "2.0"
                                            addParam(LocaleHelper.getLocale(), "locale")
                                            addParam(instrumentTypes, "instruments")
                                            addParam("mobile", "platform")
                                        }.execute()
                                val videos = CoreServices.builderFactory()
                                        .builder<List<Video>>("get-videos", object : TypeToken<List<Video>>() {}.type)
                                        .apply {
                                            authRequired = false
                                            version = "2.0"
                                            addParam(LocaleHelper.getLocale(), "locale")
                                            addParam("mobile", "platform")
                                        }.execute()
                                // zip emits only when both requests succeed; a failure in either
                                // fails this rebuild.
                                Single.zip(categories, videos, BiFunction<List<Category>, List<Video>, State> { categories, videos ->
                                    val restrictedFeatures = RestrictedMode.isEnabled()
                                    val state = State()
                                    // Only State.videos is sorted; each catalog filters the
                                    // unsorted server list, so catalog order follows the response.
                                    state.videos = videos.sortedWith(ORDERING)
                                    state.catalogs = categories
                                            .filter { category ->
                                                !restrictedFeatures || category.id in CATEGORY_IDS
                                            }
                                            .mapTo(ArrayList()) { category ->
                                                val tags: MutableSet<Tag> = HashSet()
                                                // The filter has a side effect: because &&
                                                // short-circuits, tags are collected only from
                                                // videos that belong to the category, and the
                                                // HashSet drops repeated tags.
                                                val catalogVideos = videos.filter {
                                                    category.contains(it) &&
                                                            true.also { _ ->
                                                                tags.addAll(it.tags)
                                                            }
                                                }
                                                // The tag list is built from a HashSet, so its order
                                                // is not defined.
                                                CategoryCatalog(category, catalogVideos, Lists.newArrayList(tags))
                                            }
                                    state
                                })
                            },
                    "Video Education", TimeUnit.MINUTES)

    /**
     * Takes the first value the live stream gives and fails if the stream ends without one.
     */
    private fun getFirstState(): Single<State> =
            stream.observe().firstOrError()

    /**
     * concatWith subscribes to videoUpdates only after the first State is mapped, so updates
     * emitted before that moment are not seen.
     */
    fun getVideoCatalogsStream(): Flowable<List<CategoryCatalog>> =
            getFirstState()
                    .map { it.currentCatalogs() }
                    .toFlowable()
                    .concatWith(videoUpdates.map { it.catalogs })

    fun getVideoCatalog(categoryId: Long): Single<CategoryCatalog> =
            getFirstState().map { state ->
                val catalog = synchronized(state) {
                    state.catalogs.firstOrNull {
                        it.category.id == categoryId
                    }
                }
                // Throwing inside map turns the Single into an error rather than emitting null.
                catalog ?: throw NullPointerException("Catalog with category ID: $categoryId is not found")
            }

    fun getVideos(): Single<List<Video>> =
            getFirstState().map { it.videos }

    /**
     * Each videoUpdates event re-subscribes to the getVideos Single, which reads state.videos
     * again and so emits the list watchVideo has just replaced.
     */
    fun getVideosStream(): Flowable<List<Video>> =
            getVideos().toFlowable().let { result ->
                result.concatWith(videoUpdates.flatMap {
                    result
                })
            }

    /**
     * Linear search by id; an unknown id yields an IllegalArgumentException error instead of an
     * empty result.
     */
    fun getVideo(videoId: Long): Single<Video> = getFirstState().flatMap { state ->
        val video = state.videos.firstOrNull { it.id == videoId }
        when {
            video != null -> Single.just(video)
            else -> Single.error(IllegalArgumentException("$TAG: there no video with id $videoId"))
        }
    }

    /**
     * Videos not marked new complete at once with no request; an unknown id fails through
     * getVideo.
     */
    fun watchVideo(videoId: Long): Completable =
            getVideo(videoId).flatMapCompletable { video ->
                if (video.isNew) {
                    // The response body is ignored; only success matters, after which the current
                    // State is fetched and patched.
                    CoreServices.builderFactory()
                            .builderWithParser("set-video-watched", defaultParser)
                            .apply {
                                authRequired = false
                                addParam(videoId, "video_id")
                            }
                            .execute()
                            .ignoreElement()
                            .andThen(getFirstState())
                            .doOnSuccess { state ->
                                val updatedVideo: Video? = synchronized(state) {
                                    // -1 means the video is no longer in the State, for example
                                    // after a rebuild; then nothing changes and no event is sent.
                                    val videoIndex = state.videos.indexOfFirst {
                                        it.id == videoId
                                    }
                                    var watchedVideo: Video? = null
                                    var categories: ArrayList<CategoryCatalog>? = null
                                    if (videoIndex != -1) {
                                        // The marked video takes the same index, so ORDERING is
                                        // not reapplied and the list keeps its order.
                                        val markedVideo = Video.markWatched(state.videos[videoIndex])
                                        watchedVideo = markedVideo
                                        state.videos = replaceAt(markedVideo, videoIndex, state.videos)
                                        // A video may sit in several catalogs; each of its
                                        // categories that has a catalog holding the video is
                                        // patched.
                                        markedVideo.categories.forEach { category ->
                                            val categoryIndex = state.catalogs.indexOfFirst { catalog ->
                                                catalog.category.id == category.id
                                            }
                                            if (categoryIndex != -1) {
                                                val catalog = state.catalogs[categoryIndex]
                                                val catalogVideoIndex = catalog.videos.indexOfFirst { catalogVideo ->
                                                    catalogVideo.id == videoId
                                                }
                                                if (catalogVideoIndex != -1) {
                                                    // The catalog list is copied once, on the first hit,
                                                    // so state.catalogs is reassigned only if some
                                                    // catalog changed and lists handed out earlier are
                                                    // left as they were. Example: a video in categories
                                                    // at catalog indexes 0 and 3 makes one copy with
                                                    // both slots replaced.
                                                    if (categories == null) {
                                                        categories = ArrayList(state.catalogs)
                                                    }
                                                    val videos = replaceAt(markedVideo, catalogVideoIndex, catalog.videos)
                                                    // Builds a catalog with the new video list; the
                                                    // category and tags are kept.
                                                    categories!![categoryIndex] = catalog.copy(videos = videos)
                                                }
                                            }
                                        }
                                        if (categories != null) {
                                            state.catalogs = categories!!
                                        }
                                    }
                                    // null when the video was not found, which suppresses the
                                    // update event below.
                                    watchedVideo
                                }
                                // The event is sent outside the synchronized block;
                                // currentCatalogs takes the same lock again to read the catalogs.
                                if (updatedVideo != null) {
                                    videoUpdates.onNext(VideoUpdate(
                                            updatedVideo,
                                            state.currentCatalogs()
                                    ))
                                }
                            }
                            .ignoreElement()
                } else {
                    Completable.complete()
                }
            }

    /**
     * Both fields are set in the zip function before the State is emitted; reading either before
     * that throws UninitializedPropertyAccessException.
     */
    class State {
        lateinit var catalogs: ArrayList<CategoryCatalog>
        lateinit var videos: List<Video>

        /**
         * Synchronized on the State instance, the same monitor watchVideo uses, so this read waits
         * for an update in progress to finish.
         */
        @Synchronized
        fun currentCatalogs(): List<CategoryCatalog> = catalogs
    }
}
