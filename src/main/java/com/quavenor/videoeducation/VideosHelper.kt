/*
 * Loads one category's videos and turns search text and tag choices into the filtered video and
 * tag lists a screen observes. Every input becomes an Update. The first comes from fetching the
 * category by categoryId, and later ones come from merged query, tag and category-change events,
 * all folded by UpdateReducer in a scan. Updates that carry videos also carry an index from tag to
 * first letter to videos, which search reads to pick candidates before filtering by substring.
 * Results are posted to LiveData from the background scheduler, and dispose stops the debouncer
 * and all subscriptions.
 */
package com.quavenor.videoeducation

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.microservices.videoeducation.response.Tag
import com.quavenor.core.microservices.videoeducation.response.Video
import di.AppSchedulers
import education.VideoEducationRepository
import extensions.tagName
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.operators.flowable.FlowableScan
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.processors.PublishProcessor
import unnamed.VideoItem
import videolist.Refresher
import videolist.TagItem
import videolist.UpdateReducer

class VideosHelper(
    val categoryId: Long
) : Disposable {

    /**
     * The default index is built only when videos is non-empty, so updates made from a query or
     * tag alone carry a null index.
     */
    data class Update(
        val tags: List<Tag> = emptyList(),
        val videos: List<Video> = emptyList(),
        val constraint: String? = null,
        val tag: Tag? = null,
        val index: Map<Tag?, Map<Char?, List<Video>>>? = if (videos.isNotEmpty()) createIndex(videos) else null
    ) {
        companion object {
            /**
             * Each video is listed under every tag it has, and the null key holds a letter index
             * over all videos, which serves searches with no tag selected. For example, a video
             * tagged A and B appears in index[A], index[B] and index[null].
             */
            private fun createIndex(videos: List<Video>): Map<Tag?, Map<Char?, List<Video>>> {
                // group videos by tag
                val videosForTag = HashMap<Tag, MutableList<Video>>()

                for (video in videos) {
                    for (tag in video.tags) {
                        videosForTag.getOrPut(tag) { ArrayList() } += video
                    }
                }

                val index = HashMap<Tag?, Map<Char?, List<Video>>>()

                for ((tag, videoList) in videosForTag) {
                    index[tag] = createLetterIndex(videoList)
                }

                index[null] = createLetterIndex(videos.toMutableList())

                return index
            }

            /**
             * Keys are the lowercased first letters of the title's words, and each video appears
             * once per letter. For example, "Pay Plans" is stored only once under 'p'. The null
             * key keeps the whole list for empty queries.
             */
            private fun createLetterIndex(videos: MutableList<Video>): Map<Char?, List<Video>> {
                val index = HashMap<Char?, MutableList<Video>>()

                for (video in videos) {
                    val words = video.title.split(' ')
                    // trailing empty words are ignored
                    val weighedWords: List<String> = words.dropLastWhile { it.isEmpty() }

                    for (word in weighedWords) {
                        // Leading or doubled spaces leave empty words, which have no first letter.
                        if (word.isEmpty()) {
                            continue
                        }
                        index.getOrPut(word.first().lowercaseChar()) { ArrayList() }.let {
                            // This linear check by id keeps the one-entry-per-letter rule when
                            // several words share a letter.
                            if (!it.any { model -> model.id == video.id }) {
                                it += video
                            }
                        }
                    }
                }

                index[null] = videos

                return index
            }

            /**
             * A video matches only if one of its title words starts with the query's first letter
             * and its title contains the query, ignoring case. For example, "lan" against "Pay
             * Plans" has no word starting with 'l', so nothing is returned. A tag absent from the
             * index gives an empty list.
             */
            fun search(index: Map<Tag?, Map<Char?, List<Video>>>, query: String, tag: Tag?): List<Video> {
                val letterIndex = index[tag] ?: return emptyList()
                if (query.isEmpty()) {
                    return letterIndex[null] ?: emptyList()
                }
                val candidates = letterIndex[query[0].lowercaseChar()] ?: return emptyList()
                return candidates.filter { it.title.contains(query, ignoreCase = true) }
            }
        }
    }

    val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    val loadingState: MutableLiveData<Boolean> = loading

    val videos = MutableLiveData<List<VideoItem>>()
    val videosData: MutableLiveData<List<VideoItem>> = videos

    val tags = MutableLiveData<List<TagItem>>()
    val tagsData: MutableLiveData<List<TagItem>> = tags

    /**
     * The lambda sets loading to true, and loading returns to false only when the stream below
     * emits.
     */
    val refresher = Refresher { loading.postValue(true) }

    val searchQueries = PublishProcessor.create<String>()
    val tagSelections = PublishProcessor.create<Tag>()

    val disposables = CompositeDisposable()

    init {
        // The category is picked from a single fetch. If no id matches, first throws
        // NoSuchElementException and the stream ends in the error handler.
        val videoUpdates = SingleMap(
            SingleMap(VideoEducationRepository.getCategories()) { categories ->
                categories.first { it.id == categoryId }
            }
        ) { category ->
            Update(category.tags, category.videos)
        }.toFlowable()

        val searchUpdates = searchQueries.map { query -> Update(constraint = query) }
        val tagUpdates = tagSelections.map { tag -> Update(tag = tag) }
        val categoryUpdates = VideoEducationRepository.categoryChanges
            .filter { category -> category.id == categoryId }
            .map { category -> Update(category.tags, category.videos) }

        // concatWith subscribes to the merged events only after the initial fetch completes. The
        // processors are PublishProcessors, so any query or tag sent before then is lost.
        disposables.add(
            FlowableScan(videoUpdates.concatWith(Flowable.merge(searchUpdates, tagUpdates, categoryUpdates)), UpdateReducer())
                .subscribeOn(AppSchedulers.background)
                .subscribe({ update ->
                    val found = Update.search(update.index.orEmpty(), update.constraint.orEmpty(), update.tag)
                    videos.postValue(found.map(::VideoItem))
                    // A tag is marked selected when it equals the update's tag, so at most equal
                    // tags are highlighted.
                    tags.postValue(update.tags.map { tag -> TagItem(tag, tag == update.tag) })
                    loading.postValue(false)
                }, {
                    Log.e(TAG, "Error mapping stream", it)
                })
        )
    }

    /** The section (category) these videos belong to, as analytics names it. */
    val sectionId: Long get() = categoryId

    /** Whether the search field is shown instead of the title. */
    val searchVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    val searchState: LiveData<Boolean> = searchVisible

    /** Sends the typed query to the search once typing pauses. */
    val searchDebouncer = SearchDebouncer { query -> searchQueries.onNext(query.toString()) }

    val itemsData: LiveData<List<VideoItem>> = videosData

    override fun isDisposed() = disposables.isDisposed

    override fun dispose() {
        // Cancelling the debouncer keeps a pending query from firing after disposal.
        searchDebouncer.cancel()
        disposables.dispose()
    }

    companion object {
        private val TAG = VideosHelper::class.tagName()
    }
}
