/*
 * Shows the updated-terms notice as an animated dialog with a single continue button and links to
 * the terms and the privacy policy. onViewCreated looks up every required view by hand, builds the
 * binding, then observes the view model's loading, close and error events and fills in the linked
 * message. The show and dismiss animators both read that binding, so they depend on onViewCreated
 * having found all views.
 */
package com.quavenor.dialogs.gdpr

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.popSelfIfNotSavedState
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.company.builder.AgreementLinksBuilderImpl
import com.quavenor.core.ui.animation.BackgroundColorAnimator
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.link.Link
import com.quavenor.dialogs.gdpr.base.AnimatedDialogFragment
import com.quavenor.dialogs.gdpr.base.GdrpWarningDialogAnimator
import unnamed.AgreementLinkType
import unnamed.AnimationInterpolators
import unnamed.AnimatorCompletionListener
import unnamed.AnimatorCounter
import unnamed.AnimatorUtils
import unnamed.ClickAnimations
import unnamed.DialogClickListener
import unnamed.ErrorLogger
import unnamed.GdprDialogBinding
import unnamed.LinkText
import unnamed.LinkTextFormatter
import unnamed.ServiceLocator
import unnamed.TextLinker
import unnamed.ViewUtils

class GdprWarningDialog : AnimatedDialogFragment(R.layout.dialog_gdpr_warning) {

    companion object {
        val TAG: String = GdprWarningDialog::class.java.name

        fun navEntry(): NavigatorEntry = NavigatorEntry.from(GdprWarningDialog::class.java, null, TAG)
    }

    override fun shouldShowBackground(): Boolean = true

    /**
     * Always true, read from the constant field below.
     */
    override fun isDismissOnOutsideTouch(): Boolean = dismissOnOutsideTouch

    /**
     * Assigned only in onViewCreated and only when every required view is found; both animator
     * builders read it.
     */
    private lateinit var binding: GdprDialogBinding

    private val dismissOnOutsideTouch = true

    private val animator = GdrpWarningDialogAnimator()

    private val textLinker = TextLinker()

    /**
     * Fades the root background from transparent to the overlay colour while the frame grows from
     * 40% to full size and from invisible to opaque, all three running together. The scale uses an
     * overshoot interpolator with tension 2.5, so it passes 1.0 and settles back, while background
     * and alpha share fastOutSlowIn. AnimatorUtils is given 500 ms for the whole set.
     */
    override fun getShowAnimator(): Animator {
        val root = binding.rootLayout
        val dialogFrame = binding.dialogFrameLinearLayout
        val context = root.context
        val color = ContextCompat.getColor(context, R.color.overlay_primary)
        val backgroundAnimator = BackgroundColorAnimator.create(
            root,
            ContextCompat.getColor(context, R.color.surface_transparent),
            color
        )
        val interpolator = AnimationInterpolators.fastOutSlowIn
        backgroundAnimator.interpolator = interpolator
        val scaleAnimator: Animator = ObjectAnimator.ofPropertyValuesHolder(
            dialogFrame,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1.0f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1.0f)
        )
        scaleAnimator.interpolator = OvershootInterpolator(2.5f)
        val alphaAnimator: Animator = ObjectAnimator.ofFloat(dialogFrame, View.ALPHA, 0.0f, 1.0f)
        alphaAnimator.interpolator = interpolator
        val set = AnimatorSet()
        set.playTogether(backgroundAnimator, scaleAnimator, alphaAnimator)
        AnimatorUtils.setDuration(set, 500L)
        return set
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // missingId is moved to the next ID just before each lookup, so when a lookup returns null
        // the log at the end names exactly that view; for example, if declineButton is absent,
        // missingId holds R.id.declineButton when the nesting falls through.
        var missingId = R.id.acceptButton
        val acceptButton = ViewBindings.findChildViewById<TextView>(view, R.id.acceptButton)
        if (acceptButton != null) {
            missingId = R.id.declineButton
            val declineButton = ViewBindings.findChildViewById<TextView>(view, R.id.declineButton)
            if (declineButton != null) {
                missingId = R.id.dialogFrameLinearLayout
                val dialogFrame = ViewBindings.findChildViewById<LinearLayout>(view, R.id.dialogFrameLinearLayout)
                if (dialogFrame != null) {
                    missingId = R.id.messageScrollView
                    // The scroll view and the title are only checked for presence; neither is kept
                    // in the binding.
                    if (ViewBindings.findChildViewById<ScrollView>(view, R.id.messageScrollView) != null) {
                        missingId = R.id.progressBar
                        val progressBar =
                            ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.progressBar)
                        if (progressBar != null) {
                            // The root view must be a FrameLayout or this cast throws; it fills
                            // two of the binding's slots.
                            val rootLayout = view as FrameLayout
                            missingId = R.id.titleTextView
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.titleTextView) != null) {
                                missingId = R.id.warningMessageTextView
                                val warningMessageTextView =
                                    ViewBindings.findChildViewById<TextView>(view, R.id.warningMessageTextView)
                                if (warningMessageTextView != null) {
                                    binding = GdprDialogBinding(
                                        rootLayout,
                                        acceptButton,
                                        declineButton,
                                        dialogFrame,
                                        progressBar,
                                        rootLayout,
                                        warningMessageTextView
                                    )
                                    ClickAnimations.setup(acceptButton, 0.5f, 0.95f)
                                    ClickAnimations.setup(binding.declineButton, 0.5f, 0.95f)

                                    val viewModel = GdprViewModel.get(this)
                                    // A null value is ignored; true hides the accept button and
                                    // shows the progress bar, false does the reverse, so only one
                                    // of the two is visible at a time.
                                    viewModel.loading.observe(viewLifecycleOwner) {
                                        if (it != null) {
                                            val isLoading: Boolean = it
                                            val accept = binding.acceptButton
                                            val progress = binding.progressBar
                                            ViewUtils.setVisible(accept, !isLoading)
                                            ViewUtils.setVisible(progress, isLoading)
                                            if (isLoading) progress.show() else progress.hide()
                                        }
                                    }

                                    viewModel.closeEvent.observe(viewLifecycleOwner) { popSelfIfNotSavedState() }

                                    viewModel.errorEvent.observe(viewLifecycleOwner) {
                                        // Only ConnectionLostException maps to the offline
                                        // message; every other error type shows the generic one.
                                        if (it is ConnectionLostException) {
                                            Analytics.showFragmentMessage(this, R.string.md_error_device_is_offline, 1)
                                        } else {
                                            Analytics.showFragmentMessage(this, R.string.unknown_error_occurred, 1)
                                        }
                                    }

                                    // agreement links in the warning message
                                    val warningMessage = binding.warningMessageTextView
                                    val context = warningMessage.context
                                    // Both URLs are built the same way, each keyed by a name and
                                    // link type with the account's country and user IDs; terms and
                                    // privacy differ only in those two arguments.
                                    val termsBuilder =
                                        ServiceLocator.getAgreementLinksBuilder() as AgreementLinksBuilderImpl
                                    val termsAccount = termsBuilder.account
                                    val termsUrl = termsBuilder.buildLink(
                                        "termsUrl",
                                        AgreementLinkType.terms,
                                        termsAccount.countryId,
                                        termsAccount.userId
                                    ).url
                                    val terms = context.getString(R.string.terms_and_conditions)
                                    val termsLink = Link(terms, termsUrl)
                                    val privacyBuilder =
                                        ServiceLocator.getAgreementLinksBuilder() as AgreementLinksBuilderImpl
                                    val privacyAccount = privacyBuilder.account
                                    val privacyUrl = privacyBuilder.buildLink(
                                        "privacyPolicyUrl",
                                        AgreementLinkType.privacyPolicy,
                                        privacyAccount.countryId,
                                        privacyAccount.userId
                                    ).url
                                    val privacy = context.getString(R.string.privacy_policy)
                                    val privacyLink = Link(privacy, privacyUrl)
                                    // The same label strings go into each Link and into the
                                    // formatted message, so the message contains exactly the text
                                    // each Link carries.
                                    val text = context.getString(R.string.gdpr_updated_text, terms, privacy)
                                    // LinkText receives both links, the target view, the full
                                    // message and the normal and active accent colours.
                                    LinkTextFormatter.format(
                                        LinkText(
                                            arrayOf(termsLink, privacyLink),
                                            warningMessage,
                                            text,
                                            R.color.text_accent_default,
                                            R.color.text_accent_active,
                                            null,
                                            64
                                        )
                                    )

                                    // Only one button stays: decline is removed from the layout
                                    // and accept is relabelled to continue and handed to the view
                                    // model's click listener.
                                    binding.declineButton.visibility = View.GONE
                                    binding.acceptButton.setText(R.string.continue_1)
                                    binding.acceptButton.setOnClickListener(DialogClickListener(viewModel, 3))

                                    // Sent only on first creation; a recreated fragment receives a
                                    // non-null saved state and so does not report the event again.
                                    if (savedInstanceState == null) {
                                        Analytics.get().createEvent("gdpr_update-terms").send()
                                    }
                                    // Keeps the success path from reaching the error log below.
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup failed; getResourceName gives the full package:type/name
        // of the missing ID, and binding stays unassigned.
        ErrorLogger.log("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Reverses the show animation: the background goes from overlay to transparent while the frame
     * shrinks to 40% and fades out. Single-value holders animate from the current property value,
     * so the dismiss starts from whatever scale and alpha the frame has at that moment. The
     * interpolator set on the AnimatorSet is applied to both children, and AnimatorUtils is given
     * 500 ms, as for the show animation.
     */
    override fun getDismissAnimator(): Animator {
        val root = binding.rootLayout
        val dialogFrame = binding.dialogFrameLinearLayout
        val context = root.context
        val backgroundAnimator = BackgroundColorAnimator.create(
            root,
            ContextCompat.getColor(context, R.color.overlay_primary),
            ContextCompat.getColor(context, R.color.surface_transparent)
        )
        val frameAnimator = ObjectAnimator.ofPropertyValuesHolder(
            dialogFrame,
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f),
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0.0f)
        )
        val set = AnimatorSet()
        set.playTogether(backgroundAnimator, frameAnimator)
        set.interpolator = AnimationInterpolators.fastOutSlowIn
        AnimatorUtils.setDuration(set, 500L)
        set.addListener(AnimatorCompletionListener(AnimatorCounter(2), 1))
        return set
    }
}
