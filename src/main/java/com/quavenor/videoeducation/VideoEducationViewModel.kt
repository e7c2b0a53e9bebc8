/*
 * Holds the video-education screen's state: a replaying stream of list items built from the
 * repository's categories, and a live selection of one category along with the VideosHelper that
 * serves its videos. The category subscription starts in the constructor on the background
 * scheduler and lasts until onCleared. openCategory and onReturnPressed set uiState.value
 * directly, so they must run on the main thread. Each of them replaces or drops the current helper
 * and disposes the old one first.
 */
package com.quavenor.videoeducation

import android.util.Log
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import categorylist.CalculatorUseCase
import categorylist.UseCase2
import com.quavenor.analytics.Event
import unnamed.AnalyticsTracker
import com.quavenor.videoeducation.model.CategoryCatalog
import di.AppSchedulers
import education.SelectedCategory
import education.VideoEducationRepository
import extensions.tagName
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor

class VideoEducationViewModel : ViewModel() {

    var videosHelper: VideosHelper? = null

    val videoListProcessor : BehaviorProcessor<List<CalculatorUseCase>> = BehaviorProcessor.create()
    val uiState : MutableLiveData<SelectedCategory?> = MutableLiveData()

    val disposables = CompositeDisposable()

    init {
        // BehaviorProcessor replays its latest value, so this single initial item reaches
        // subscribers before the repository emits anything.
        videoListProcessor.onNext(listOf(UseCase2(-1L)))
        disposables.add(
            VideoEducationRepository.observeCategories()
                .subscribeOn(AppSchedulers.background)
                .subscribe(
                    {
                        videoListProcessor.onNext(it.map(::UseCase2))
                    }, {
                        Log.e(TAG, "Error getting category videos", it)
                        // After an error the list becomes empty, and since the subscription has
                        // terminated, no later categories arrive.
                        videoListProcessor.onNext(listOf())
                    }
                )
        )
    }

    /** The selected category; null while none is open. */
    val videos: LiveData<SelectedCategory?> = uiState

    /** Opens [catalog]'s video list: a fresh [VideosHelper] for it, then the selection. */
    @MainThread
    fun openCategory(catalog: CategoryCatalog) {
        // The previous helper is disposed before it is replaced, otherwise its subscriptions would
        // keep running.
        videosHelper?.dispose()
        videosHelper = VideosHelper(catalog.id)
        uiState.value = SelectedCategory(catalog.id, catalog.category.title)
    }

    /** Back from the video list clears the category. */
    @MainThread
    fun navigateBack() = onReturnPressed()

    @MainThread
    fun onReturnPressed() {
        uiState.value = null
        videosHelper?.dispose()
        videosHelper = null

        AnalyticsTracker.track(Event("button_pressed", "video-tutorials_return"))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        videosHelper?.dispose()
        videosHelper = null
    }

    companion object {
        val TAG = VideoEducationViewModel::class.tagName()

        /**
         * The instance is scoped to the activity, so every caller passing the same activity shares
         * one instance.
         */
        fun get(activity: FragmentActivity): VideoEducationViewModel =
            ViewModelProvider(activity)[VideoEducationViewModel::class.java]
    }
}
