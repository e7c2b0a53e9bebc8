/*
 * Hosts the splash screen, which holds a fading Lottie logo, a log panel, and connection and
 * sponsorship messages driven by the main loader's content state. show and hide may be called
 * before the view exists; the request is then kept in pendingShow and replayed in onViewCreated,
 * and without such a request initialShow from getOrCreate decides. onViewCreated also applies
 * pending logo progress and subscribes to the content state, and onDestroyView clears that
 * subscription. log and clearLog post to the main thread when needed.
 */
package com.quavenor.core.splash

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.EventParamsEnricher
import com.quavenor.databinding.FragmentSplashBinding
import connection.MainLoaderContentProvider
import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import logging.Logger
import mappers.ContentStateMapper
import splashui.FadingController
import splashui.SponsorshipInflateListener
import viewstub.ViewStubUtils
import com.quavenor.core.splash.SplashViews

class SplashFragment : IQFragment(R.layout.fragment_splash) {

    private lateinit var fadingController: FadingController
    private lateinit var splashLogHelper: SplashLogHelper
    /**
     * Set by getOrCreate only when it creates the fragment; onViewCreated treats null like true.
     */
    private var initialShow: Boolean? = null
    /**
     * Holds the last show or hide request made while there was no view; null when none is waiting.
     */
    private var pendingShow: Boolean? = null
    /**
     * Applied to the logo animation once in onViewCreated and then cleared.
     */
    private var pendingProgress: Float? = null
    private var visible = false
    private val compositeDisposable = CompositeDisposable()
    private lateinit var binding: FragmentSplashBinding

    /**
     * [hide] and [show] are safe to call any time:
     * if called before view is created, they just save state until [onViewCreated]
     */
    fun hide() {
        Logger.debug(TAG, "hide", null)
        if (view == null) {
            pendingShow = false
            return
        }
        pendingShow = null
        fadingController.fade(false)
        logHelper.stop()
        visible = false
    }

    /**
     * [hide] and [show] are safe to call any time:
     * if called before view is created, they just save state until [onViewCreated]
     */
    fun show() {
        Logger.debug(TAG, "show", null)
        if (view == null) {
            pendingShow = true
            return
        }
        pendingShow = null
        fadingController.fade(true)
        logHelper.start()
        visible = true
    }

    /**
     * Stops the log helper together with the view it writes to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        logHelper.stop()
        // Cleared with the view because the subscription writes to binding views that no longer
        // exist after this.
        compositeDisposable.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSplashBinding.bind(view)
        fadingController = FadingController(binding.splash, binding.animation)
        splashLogHelper = SplashLogHelper(
            binding.frontText,
            binding.logText,
            binding.noDurationText,
            binding.timerText,
            binding.bottomLeftView
        )
        // A call made before the view existed takes priority over initialShow.
        if (pendingShow == true) {
            show()
            pendingShow = null
        } else if (pendingShow == false) {
            hide()
            pendingShow = null
        } else {
            // No pending call: apply the state requested when the fragment was created
            if (initialShow != false) {
                // A null initialShow also shows the splash; this is the case for a fragment the
                // system recreated, since only getOrCreate sets the field.
                show()
            } else {
                hide()
            }
        }
        binding.splashConnectingInfo.text =
                getString(R.string.you_are_connecting_to_n1, getString(R.string.app_name))
        pendingProgress?.let {
            binding.animation.progress = it
        }
        pendingProgress = null
        // Each content state shows at most one of three groups. APP_STARTING_LOADER shows the
        // connecting text, APP_STARTING_LOADER_WITH_BANNER shows the sponsorship banner, and
        // CONNECTION_LOST_LOADER shows both disconnected views. Stream errors are swallowed.
        val disposable = MainLoaderContentProvider.instance
            .contentState()
            .map(ContentStateMapper.instance)
            .subscribeBy(
                onError = { /* ignored */ },
                onNext = { state ->
                    binding.splashConnectingInfo.visibility = if (state == MainLoaderContentState.APP_STARTING_LOADER) View.VISIBLE else View.GONE
                    with(binding.sponsorshipStub) {
                        val isVisible = state == MainLoaderContentState.APP_STARTING_LOADER_WITH_BANNER
                        if (isVisible) {
                            // The first banner request inflates the stub with the sponsorship
                            // listener attached. Later requests get the inflated view stored under
                            // tag_view and make it visible again.
                            if (!ViewStubUtils.isInflated(this)) {
                                setOnInflateListener(SponsorshipInflateListener(this))
                                inflate()
                            } else {
                                val v = getTag(R.id.tag_view) as View
                                v.visibility = View.VISIBLE
                            }
                            SplashViews.onInflated(this)
                        } else {
                            visibility = View.GONE
                        }
                    }
                    binding.disconnectedTitle.visibility =
                            if (state == MainLoaderContentState.CONNECTION_LOST_LOADER) View.VISIBLE else View.GONE
                    binding.disconnectedSnippet.visibility =
                            if (state == MainLoaderContentState.CONNECTION_LOST_LOADER) View.VISIBLE else View.GONE
                }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Saves the logo progress and, when there is a view and an activity, the orientation and the
     * logo's global rect, under string keys that a reader must match. It also pauses the logo
     * animation. With no view, the saved progress is 0.
     */
    fun saveState(): Bundle {
        return Bundle().apply {
            if (view != null) {
                activity?.let {
                    putInt("STATE_SCREEN_ORIENTATION", it.resources.configuration.orientation)
                    putParcelable("STATE_LOGO_GLOBAL_RECT", SplashViews.globalRect(binding.animation))
                }
                putFloat("STATE_PROGRESS", binding.animation.progress)
                binding.animation.pauseAnimation()
            } else {
                putFloat("STATE_PROGRESS", 0f)
            }
        }
    }

    fun log(message: String?) {
        // Null messages are dropped.
        if (message == null) return
        // Appends directly only when enabled and the view exists; otherwise the append is posted
        // to the main thread and made there if the view exists.
        if (Looper.myLooper() == Looper.getMainLooper() && view != null) {
            logHelper.append(message)
        } else {
            // The view is checked again inside the post because it may be destroyed before the
            // posted block runs.
            Handler(Looper.getMainLooper()).post { if (view != null) logHelper.append(message) }
        }
    }

    /**
     * Follows the same main-thread rule as log.
     */
    fun clearLog() {
        if (Looper.myLooper() == Looper.getMainLooper() && view != null) {
            logHelper.clear()
        } else {
            Handler(Looper.getMainLooper()).post { if (view != null) logHelper.clear() }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if it is read before the first onViewCreated.
     */
    val logHelper: SplashLogHelper
        get() = splashLogHelper

    companion object {
        /**
         * Serves as both the log tag and the fragment manager tag.
         */
        private val TAG = SplashFragment::class.java.name

        /**
         * Reuses a fragment already registered under TAG, and ignores initialShow for it.
         * Otherwise it commits a new fragment into splashContainer. The commit is scheduled rather
         * than run at once, so initialShow is set before onViewCreated reads it.
         */
        fun getOrCreate(fm: FragmentManager, initialShow: Boolean): SplashFragment =
            (fm.findFragmentByTag(TAG) as? SplashFragment) ?: SplashFragment().also { fragment ->
                fm.beginTransaction()
                        .replace(R.id.splashContainer, fragment, TAG)
                        .commitAllowingStateLoss()
                fragment.initialShow = initialShow
            }
    }
}
