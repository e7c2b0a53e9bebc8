/*
 * Gives small view utilities and the pieces that put the profile view model's output on screen.
 * Text with links is built by formatting a resource with the link labels, finding each label in
 * the result and laying a clickable span over it. Taps on those spans go to a LinkClickListener.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.quavenor.analytics.AnalyticsEventBuilder
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.KeyboardUtils
import com.quavenor.core.util.link.LazyLink
import com.quavenor.dialogs.SimpleDialog
import com.quavenor.profile.ProfileViewModel

fun View.applyPressEffect(alpha: Float, scale: Float?) = ClickAnimations.attach(this, alpha, scale)

fun View.setVisibleOrGone(visible: Boolean) {
    // GONE, unlike INVISIBLE, also gives up the view's space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun TextView.bindText(value: CharSequence?) {
    text = value
}

fun Fragment.hostActivity(): FragmentActivity = requireActivity()

/**
 * Resolves colours and sizes through the binding root's context and resources, so they follow that
 * view's theme and configuration.
 */
fun ViewBinding.resolveColor(color: Int): Int = ContextCompat.getColor(root.context, color)

fun ViewBinding.resolveDimensionPixelSize(dimen: Int): Int = root.resources.getDimensionPixelSize(dimen)

/** Sets [view]'s end margin to [px]. */
fun setMarginEnd(px: Int, view: View) {
    // If the view has no layout params, or params without margins, it is left unchanged.
    val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.marginEnd = px
    // Assigning the params back makes the view request a new layout with the changed margin.
    view.layoutParams = params
}

/** Hides the keyboard of [activity] when the screen it watches stops. */
class ActivityLifecycleObserver(private val activity: Activity) : DefaultLifecycleObserver {
    override fun onStop(owner: LifecycleOwner) {
        // With no focused view there is nothing to hide, so the call is skipped.
        activity.currentFocus?.let(KeyboardUtils::hideKeyboard)
    }
}

/** Builds text with spans: [applySpan] opens a span at the current end, [endSpan] closes it there. */
class SpannableTextBuilder {
    val spannable = SpannableStringBuilder()
    /**
     * Each entry is an open span paired with the text length when it was opened. The most recently
     * opened span closes first, so spans nest.
     */
    private val open = ArrayDeque<Pair<Any, Int>>()

    fun applySpan(span: Any) = apply { open.addLast(span to spannable.length) }

    fun endSpan() = apply {
        // Calling endSpan without a matching applySpan finds the deque empty and throws
        // NoSuchElementException.
        val (span, start) = open.removeLast()
        // For example, applySpan at length 3, then append of "abc", then endSpan covers 3 to 6.
        // The exclusive ends keep later appends outside the span.
        spannable.setSpan(span, start, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun append(text: CharSequence) = apply { spannable.append(text) }

    fun build(): CharSequence = spannable
}

/**
 * A text resource whose %s arguments are the [links]' labels, each label a link in [linkColor]
 * ([activeColor] while pressed is not tracked here).
 */
class AgreementTextConfig(
    private val textRes: Int,
    private val links: Array<LazyLink>,
    private val linkColor: Int,
    @Suppress("unused") private val activeColor: Int,
    private val underline: Boolean,
    private val clickable: Boolean,
) {
    fun interface LinkClickListener {
        fun onLinkClick(link: LazyLink)
    }

    fun applyTo(view: TextView, listener: LinkClickListener) {
        val context = view.context
        // Labels are read in link order and used as the format arguments, so the nth %s of textRes
        // takes the nth link's label.
        val labels = links.map { context.getString(it.stringIdRes) }
        val text = SpannableStringBuilder(context.getString(textRes, *labels.toTypedArray()))
        val color = ContextCompat.getColor(context, linkColor)
        links.forEachIndexed { i, link ->
            val start = text.indexOf(labels[i])
            // A label that is not found, such as one the resource does not use, gets no span.
            if (start < 0) return@forEachIndexed
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // When clickable is false, the span still draws in the link style but taps do
                    // nothing.
                    if (clickable) listener.onLinkClick(link)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = underline
                }
            }, start, start + labels[i].length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        view.text = text
        view.highlightColor = Color.TRANSPARENT
        // LinkMovementMethod routes touches to the ClickableSpans; without it, onClick never runs.
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

/** The privacy-policy link of the profile's deletion block opens the page in the browser. */
class ProfileDeleteClickListener(
    @Suppress("unused") private val viewModel: ProfileViewModel,
    private val fragment: Fragment,
) : AgreementTextConfig.LinkClickListener {
    override fun onLinkClick(link: LazyLink) {
        // An empty url starts no activity.
        if (link.url.isEmpty()) return
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url)))
    }
}

/**
 * The warning shown instead of the deletion flow while positions are open or a first real
 * deposit is still waiting: [message], one OK button; [trackEvent] is sent when it shows.
 */
class DeleteDialogCallback(
    message: SpannableTextBuilder,
    private val trackEvent: AnalyticsEventBuilder?,
    @Suppress("unused") private val isInitLiveDeposit: Boolean,
    @Suppress("unused") private val fragment: IQFragment,
) : SimpleDialog.Config {
    override val styling: SimpleDialog.Styling = SimpleDialog.THEME_DARK
    override val text: CharSequence = message.build()
    override val action1: SimpleDialog.Action = object : SimpleDialog.Action {
        // The label is read from the fragment when the config is built, so the fragment must be
        // attached at that moment.
        override val label: CharSequence = fragment.getString(android.R.string.ok)
        override fun perform(dialog: SimpleDialog) = dialog.dismiss()
    }

    override fun onShown() {
        trackEvent?.send()
    }
}

/** Binds the profile's header: name, birth date, city and the badges. */
class ProfileHeaderBinder(private val binding: ProfileBinding) : (ProfileViewModel.HeaderState?) -> Unit {
    override fun invoke(state: ProfileViewModel.HeaderState?) {
        state ?: return
        binding.name.text = state.name
        binding.birthDate.text = state.birthDate
        binding.personalDetails.setVisibleOrGone(state.isPersonalDetailsVisible)
        binding.birthDate.setVisibleOrGone(state.isPersonalDetailsVisible)
        // The personal details title, the birth date and its label share one flag, so they show or
        // hide together.
        binding.birthDateDesc.setVisibleOrGone(state.isPersonalDetailsVisible)
        binding.city.text = state.city
        binding.city.setVisibleOrGone(state.isCityVisible)
        binding.cityDesc.setVisibleOrGone(state.isCityVisible)
        val badges = state.badges
        // With null badges both stay off: badge1 needs true, badge2 needs false, and null equals
        // neither.
        binding.badge1.isActivated = badges?.isPhoneVerified == true
        binding.badge2.isActivated = badges?.isKycRequired == false
    }
}
