/*
 * Shows a popup received as a PopupResponse argument, with a header, title, message, optional
 * bottom text, up to two buttons and an optional video or image. onCreateView reads the popup from
 * the arguments, gets its WhatsNewViewModel and builds every view from the view model's state.
 * Clicks go to a listener built with the view model, and the view model's events and liveEvent
 * streams come back here through observers. Each event name from the view model, and each back
 * press, reaches sendPopupEvent. That method reports the event to the popup server and then closes
 * the fragment through the lazily made router. The arguments must be set by newInstance or
 * navEntry before the view is created.
 */
package com.quavenor.dialogs.whatsnew

import android.os.Bundle
import coil3.transform.RoundedCornersTransformation
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBindings

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.target
import coil3.request.transformations
import coil3.size.Scale

import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.CoreServices
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.videoplayer.widget.TextureVideoView

import io.reactivex.rxkotlin.subscribeBy

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

import mi.TransitionAnimatable
import unnamed.ActionClickListener
import unnamed.ClickAnimations
import unnamed.Constants
import unnamed.DialogRouter
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.ImageRequestPlaceholders
import unnamed.LinkClickHandler
import unnamed.LinkTextParams
import unnamed.LinkTexts
import unnamed.NavigatorEntries
import unnamed.OnErrorHandler
import unnamed.PlayVideoClickListener
import unnamed.RouterProvider
import unnamed.VideoAutoplayBinding
import unnamed.VideoLifecycleObserver
import unnamed.VideoPreparedListener
import unnamed.VideoPreviewBinding

class WhatsNewDialog : IQFragment() {
    companion object {
        val TAG: String = WhatsNewDialog::class.java.name
        /**
         * Bundle key under which both factories store the popup and every read in this class looks
         * it up, so all these places must use the same key.
         */
        private const val PARAM = "arg.popup"

        @JvmStatic
        fun newInstance(popup: PopupResponse) = WhatsNewDialog().apply {
            arguments = bundleOf(PARAM to popup)
        }

        /**
         * Builds a navigation entry with the same popup bundle as newInstance, for opening the
         * dialog through the navigator instead of creating the fragment directly.
         */
        fun navEntry(popup: PopupResponse): NavigatorEntry = NavigatorEntries.create(
            WhatsNewDialog::class.java,
            NavigatorEntry.Companion,
            WhatsNewDialog::class.java,
            bundleOf(PARAM to popup)
        )
    }

    /**
     * Created on first use with no synchronization, so it must only be read from one thread;
     * sendPopupEvent uses it to close the dialog.
     */
    val router: DialogRouter by lazy(LazyThreadSafetyMode.NONE, RouterProvider(17))

    /** What the popup's actions are carried out with: its [router]. */
    fun getPopupController(): DialogRouter = router

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A popup missing under PARAM throws at the !! on the next line, before any view is built.
        val params = FragmentArgs.requireArgs(this).getParcelable<PopupResponse>(PARAM)
        val vm = WhatsNewViewModel.get(this, params!!)

        // an already closed popup only reports the close event
        if (vm.state.closed) {
            sendPopupEvent("close")
            return null
        }

        // Every event name the view model emits is sent to the server and closes the dialog,
        // because sendPopupEvent always ends with router.close.
        vm.events.observe(viewLifecycleOwner) { eventName ->
            sendPopupEvent(eventName)
        }
        // the buttons' actions run through the handler of the popup's actions
        val actionHandler = ActionHandler(vm, this)
        vm.liveEvent.observe(viewLifecycleOwner) { actionHandler(it) }

        // The same parcel is read a second time; the analytics event below uses this copy, not the
        // view model.
        val popup = FragmentArgs.requireArgs(this).getParcelable<PopupResponse>(PARAM)!!

        val eventData = JsonObject()

        eventData.addProperty("type", popup.type)
        eventData.addProperty("category", popup.category.toString())

        // The impression is logged on every view creation that gets past the closed check. The
        // popup id is the numeric value, so id 42 is sent as 42.0, and type and category go in as
        // extra properties.
        Analytics.getInstance()
                .createEvent("popup_served", "pop-up_show", popup.id.toDouble(), eventData).send()

        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        // While enabled it takes the back press, which then sends "close" instead of the default
        // back handling.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                sendPopupEvent("close")
            }
        })

        // Shared press-animation settings for the positive, negative and play buttons.
        val scaleTarget = 0.5f
        val scaleAmount = 0.95f

        val view = inflater.inflate(R.layout.dialog_whats_new, container, false)

        // Each required child follows the same rule: if it is absent, its resource name is logged
        // and onCreateView returns null, so the fragment gets no view.
        val bottomText = ViewBindings.findChildViewById<TextView>(view, R.id.bottomText) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.bottomText)))
            return null
        }
        val btnClose = ViewBindings.findChildViewById<ImageView>(view, R.id.btnClose) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btnClose)))
            return null
        }
        val btnNegative = ViewBindings.findChildViewById<TextView>(view, R.id.btnNegative) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btnNegative)))
            return null
        }
        val btnPositive = ViewBindings.findChildViewById<TextView>(view, R.id.btnPositive) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btnPositive)))
            return null
        }
        // content is only checked for presence; its reference is not kept.
        ViewBindings.findChildViewById<View>(view, R.id.content) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.content)))
            return null
        }
        val headerTitle = ViewBindings.findChildViewById<TextView>(view, R.id.headerTitle) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.headerTitle)))
            return null
        }
        val mediaContent = ViewBindings.findChildViewById<FrameLayout>(view, R.id.mediaContent) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.mediaContent)))
            return null
        }
        val message = ViewBindings.findChildViewById<TextView>(view, R.id.message) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.message)))
            return null
        }
        val title = ViewBindings.findChildViewById<TextView>(view, R.id.title) ?: run {
            ErrorLogger.error("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.title)))
            return null
        }
        val topBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.topBar)
        // The layout's root must be a FrameLayout, otherwise this cast throws.
        val root = view as FrameLayout

        // One listener instance, built with the view model, serves the background and all three
        // buttons.
        val clickListener = ActionClickListener(vm, 5)
        root.setOnClickListener(clickListener)
        btnClose.setOnClickListener(clickListener)
        btnPositive.setOnClickListener(clickListener)
        btnNegative.setOnClickListener(clickListener)

        // animation for click
        ClickAnimations.attach(btnPositive, scaleTarget, scaleAmount)
        ClickAnimations.attach(btnNegative, scaleTarget, scaleAmount)

        // media content
        val state = vm.state
        val videoLink = state.videoUrl
        val miniatureLink = state.imageUrl

        // A video URL takes precedence over an image. With autoplay, the autoplay layout is
        // inflated and the video path is set; otherwise a thumbnail with a play button is shown.
        // With only an image URL a plain image is shown, and with neither, mediaContent stays
        // empty.
        val mediaContentView = if (videoLink != null) {
            if (state.autoplay) {
                // Inflated with attachToRoot false, so the view is attached only once, by the
                // addView after this branch.
                val mediaView = Constants.layoutInflater(mediaContent)
                    .inflate(R.layout.dialog_whats_new_video_autoplay_delegate, mediaContent, false)
                val progress = ViewBindings.findChildViewById<ProgressBar>(mediaView, R.id.progress) ?: run {
                    ErrorLogger.error("Missing required view with ID: ".plus(mediaView.resources.getResourceName(R.id.progress)))
                    return null
                }
                val video = ViewBindings.findChildViewById<TextureVideoView>(mediaView, R.id.video) ?: run {
                    ErrorLogger.error("Missing required view with ID: ".plus(mediaView.resources.getResourceName(R.id.video)))
                    return null
                }
                val vi = VideoAutoplayBinding(mediaView as FrameLayout, progress, video, 1)
                video.setVideoPath(videoLink)
                video.setOnPreparedListener(VideoPreparedListener(vi, state))
                // The observer is registered on the view lifecycle, so it receives the view's
                // lifecycle changes rather than the fragment's.
                viewLifecycleOwner.lifecycle.addObserver(VideoLifecycleObserver(vi))
                Constants.setProgressColor(progress, R.color.icon_primary_default)
                mediaView
            } else {
                val mediaView = Constants.layoutInflater(mediaContent)
                    .inflate(R.layout.dialog_whats_new_video_delegate, mediaContent, false)
                val btnPlayVideo = ViewBindings.findChildViewById<ImageView>(mediaView, R.id.btnPlayVideo) ?: run {
                    ErrorLogger.error("Missing required view with ID: ".plus(mediaView.resources.getResourceName(R.id.btnPlayVideo)))
                    return null
                }
                val image = ViewBindings.findChildViewById<ImageView>(mediaView, R.id.image) ?: run {
                    ErrorLogger.error("Missing required view with ID: ".plus(mediaView.resources.getResourceName(R.id.image)))
                    return null
                }
                val videoVeil = ViewBindings.findChildViewById<View>(mediaView, R.id.videoVeil) ?: run {
                    ErrorLogger.error("Missing required view with ID: ".plus(mediaView.resources.getResourceName(R.id.videoVeil)))
                    return null
                }
                val vi = VideoPreviewBinding(mediaView as FrameLayout, btnPlayVideo, image, videoVeil, 0)

                // The thumbnail is requested at mediaContent's layout width and height and scaled
                // to fill that box. All four corners are rounded by the dp8 dimension, and a grey
                // placeholder shows while loading.
                val params = mediaContent.layoutParams
                val imageLoader = SingletonImageLoader.get(image.context)
                val imageRequest = ImageRequest.Builder(image.context).apply {
                    data(miniatureLink)
                    target(image)
                    size(params.width, params.height)
                    scale(Scale.FILL)
                    val radius = resources.getDimensionPixelSize(R.dimen.dp8).toFloat()
                    transformations(RoundedCornersTransformation(radius, radius, radius, radius))
                    ImageRequestPlaceholders.placeholder(this, R.drawable.rect_grey_blur_05_rounded_8)
                }.build()
                // enqueue starts the load asynchronously; the result is delivered into image
                // through the target set above.
                imageLoader.enqueue(imageRequest)

                btnPlayVideo.setOnClickListener(
                    PlayVideoClickListener(state, this, vi, vm)
                )
                ClickAnimations.attach(btnPlayVideo, scaleTarget, scaleAmount)
                mediaView
            }
        } else if (miniatureLink != null) {
            // Image-only popup: the view is created in code, and the request matches the thumbnail
            // request above, with the same size, fill scaling, corner radius and placeholder.
            val mediaView = AppCompatImageView(requireContext())
            val params = mediaContent.layoutParams
            val imageLoader = SingletonImageLoader.get(mediaView.context)
            val imageRequest = ImageRequest.Builder(mediaView.context).apply {
                data(miniatureLink)
                target(mediaView)
                size(params.width, params.height)
                scale(Scale.FILL)
                val radius = resources.getDimensionPixelSize(R.dimen.dp8).toFloat()
                transformations(RoundedCornersTransformation(radius, radius, radius, radius))
                ImageRequestPlaceholders.placeholder(this, R.drawable.rect_grey_blur_05_rounded_8)
            }.build()
            imageLoader.enqueue(imageRequest)
            mediaView
        } else null

        // Only non-null media is added; every branch builds its view detached.
        mediaContentView?.let { mediaContent.addView(it) }

        val btnNegativeData = state.negativeButton
        val btnPositiveData = state.positiveButton

        headerTitle.text = state.headerTitle
        // Colors are optional; when null, the text keeps the layout's color.
        state.headerTitleColor?.run(headerTitle::setTextColor)
        title.text = state.title
        state.titleColor?.run(title::setTextColor)

        val messageText = state.message
        val messageLink = state.messageLink

        // The link is applied only when both the text and the link exist. In this branch
        // messageColor is not applied; it is applied only in the plain branch below.
        if (messageLink != null && messageText != null) {
            val links = arrayOf(messageLink)
            val context = requireContext()
            LinkTexts.linkify(LinkTextParams(links, message, messageText, 0, 0, LinkClickHandler(vm, context), 184))
        } else {
            // Without a link, messageText may be null, which leaves the message empty.
            message.text = messageText
            state.messageColor?.run(message::setTextColor)
        }

        // Blank text counts as absent: "   " gives null, so the view keeps the visibility from the
        // layout. Only non-blank text makes it visible.
        val bottomTextValue = state.bottomText?.takeIf { it.isNotBlank() }
        bottomTextValue?.let {
            bottomText.visibility = View.VISIBLE
            bottomText.text = it
            state.bottomTextColor?.run(bottomText::setTextColor)
        }

        // Text is set even on buttons that are hidden right after.
        btnNegative.text = btnNegativeData.text
        btnPositive.text = btnPositiveData.text

        // buttons without an action are hidden
        if (btnNegativeData == WhatsNewViewModel.Button.Hidden) {
            btnNegative.visibility = View.GONE
        }
        if (btnPositiveData == WhatsNewViewModel.Button.Hidden) {
            btnPositive.visibility = View.GONE
        }

        return root
    }

    /**
     * Reports an event for the popup and closes the dialog. It is called from the view model's
     * events, from back presses and when the popup is already closed.
     */
    fun sendPopupEvent(eventName: String) {
        // Looks the view model up again from the arguments, so this method depends on nothing kept
        // by onCreateView.
        val vm = WhatsNewViewModel.get(
            this,
            FragmentArgs.requireArgs(this).getParcelable(PARAM)!!
        )

        val popup = vm.popup
        val id = popup.id
        // param takes the value first and the name second; backoff is turned off for this request.
        val request = CoreServices.requests().create(JsonElement::class.java, "add-popup-event")
            .param(id, "popup_id")
            .param(eventName, "event_name")
            .setEnableBackoff(false)
            .exec()
        // The response body is discarded; only completion or failure matters, and errors go to
        // OnErrorHandler.
        request.ignoreElement().subscribeBy(onError = OnErrorHandler(6))
        // The dialog closes right away, without waiting for the request, so a failed report does
        // not keep the popup open.
        router.close(this)
    }
}
