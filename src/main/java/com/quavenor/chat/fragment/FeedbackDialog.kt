/*
 * Shows a dialog fragment that asks for a feedback comment after a rating. newInstance stores the
 * rating in the arguments and keeps the send and cancel callbacks in fields. onCreateView builds
 * the view only when both callbacks are set; otherwise it asks the chat router to close the
 * fragment. It looks up each required child view, builds a FeedbackBinding, picks the note text
 * from the rating, caps the comment length and wires the click listeners. Back presses, taps on
 * the root view and the cancel button all share one ClickHandler, while the send button has its
 * own listener.
 */
package com.quavenor.chat.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.transition.Transition
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.chat.navigation.IChatRouter
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.core.ui.widget.MaxSizeFrameLayout
import com.quavenor.core.util.KeyboardUtils
import mi.TransitionAnimatable
import unnamed.ButtonClickListener
import unnamed.ClickHandler
import unnamed.FadeTransition
import unnamed.FeedbackBinding
import unnamed.RoundedBackgroundDrawable
import unnamed.className
import unnamed.dimen
import unnamed.requireArgs
import unnamed.string
import unnamed.throwNullPointerException

/**
 * Dialog that asks the user for a feedback comment.
 *
 * @see FeedbackBinding
 */
class FeedbackDialog : IQFragment() {
    companion object {
        val TAG = FeedbackDialog::class.className()

        /**
         * @param rating Rating given by the user, stored under "arg.rating".
         * @param onSend [onSend]
         * @param onCancel [onCancel]
         * @return New instance of [FeedbackDialog].
         */
        fun newInstance(
            rating: Int,
            onSend: (comment: String) -> Unit,
            onCancel: () -> Unit
        ): FeedbackDialog {
            val dialog = FeedbackDialog()
            // The arguments bundle is created first so that requireArgs has a bundle to write the
            // rating into.
            dialog.arguments = Bundle()
            dialog.requireArgs().putInt("arg.rating", rating)
            // The callbacks are kept only in fields, not in the arguments, so an instance that
            // never had them set fails the check in onCreateView and closes itself.
            dialog.onSend = onSend
            dialog.onCancel = onCancel
            return dialog
        }
    }

    /**
     * Handler to send feedback.
     */
    internal var onSend: ((comment: String) -> Unit)? = null

    /**
     * Handler to cancel feedback.
     */
    internal var onCancel: (() -> Unit)? = null

    /**
     * This stays null until every required view has been found in onCreateView.
     */
    private var binding: FeedbackBinding? = null

    /**
     * The same instance is used for back presses, root taps and the cancel button, so all three
     * paths behave alike.
     */
    private val clickListener = ClickHandler(this, 6)

    /**
     * The press is forwarded with a null view and reported as handled, so the fragment manager
     * takes no further back action.
     */
    override fun onBackPressed(fm: FragmentManager): Boolean {
        clickListener.onClick(null)
        return true
    }

    /**
     * Every transition is a fade; true is passed for enter and reenter, and false for exit and
     * return.
     */
    override fun createTransitionAnimatable(): TransitionAnimatable = object : TransitionAnimatable {
        override fun createEnterTransition(): Transition = FadeTransition(this@FeedbackDialog, true)

        override fun createExitTransition(): Transition = FadeTransition(this@FeedbackDialog, false)

        override fun createReenterTransition(): Transition = FadeTransition(this@FeedbackDialog, true)

        override fun createReturnTransition(): Transition = FadeTransition(this@FeedbackDialog, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (onSend != null && onCancel != null) {
            val view = layoutInflater.inflate(R.layout.chat_dialog_feedback, container, false)
            // id of the view reported as missing if a lookup fails
            var missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<TextView>(view, R.id.btnCancel)
            if (btnCancel != null) {
                // missingId is moved forward before each lookup, so a failure reports the view
                // that was not found. For example, if btnSend is absent, the message names
                // btnSend.
                missingId = R.id.btnSend
                val btnSend = ViewBindings.findChildViewById<TextView>(view, R.id.btnSend)
                if (btnSend != null) {
                    missingId = R.id.commentInput
                    val commentInput = ViewBindings.findChildViewById<IQTextInputEditText>(view, R.id.commentInput)
                    if (commentInput != null) {
                        missingId = R.id.commentLayout
                        // commentLayout and title are only checked for presence and are not passed
                        // to the binding.
                        if (ViewBindings.findChildViewById<TextInputLayout>(view, R.id.commentLayout) != null) {
                            missingId = R.id.counter
                            val counter = ViewBindings.findChildViewById<TextView>(view, R.id.counter)
                            if (counter != null) {
                                missingId = R.id.frame
                                val frame = ViewBindings.findChildViewById<MaxSizeFrameLayout>(view, R.id.frame)
                                if (frame != null) {
                                    missingId = R.id.note
                                    val note = ViewBindings.findChildViewById<TextView>(view, R.id.note)
                                    if (note != null) {
                                        // The root is passed to FeedbackBinding twice, once in the
                                        // first position and once in the last.
                                        val root = view as FrameLayout
                                        missingId = R.id.title
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.title) != null) {
                                            val binding = FeedbackBinding(
                                                root, btnCancel, btnSend, commentInput, counter, frame, note, root
                                            )
                                            KeyboardUtils.hideKeyboard(activity)
                                            this.binding = binding

                                            // A rating above 3, such as 4 or 5, selects
                                            // good_but_not_good_enough; a rating of 3 or lower
                                            // selects we_are_sorry_to_see_you_unhappy.
                                            note.text = binding.string(
                                                if (requireArgs().getInt("arg.rating") > 3) R.string.good_but_not_good_enough
                                                else R.string.we_are_sorry_to_see_you_unhappy
                                            )

                                            //init input
                                            val context = requireContext()
                                            // The non-null assertion makes a missing color
                                            // resource throw here instead of creating a drawable
                                            // without colors.
                                            val lineColors = ContextCompat.getColorStateList(
                                                context, R.color.chat_dialog_feedback_comment_bg_tint
                                            )!!
                                            val lineWidth = binding.dimen(R.dimen.text_input_line_width)
                                            commentInput.background = RoundedBackgroundDrawable(lineColors, lineWidth)
                                            // Assigning a new array replaces any filters set
                                            // before it and caps the comment at 240 characters.
                                            commentInput.filters = arrayOf(InputFilter.LengthFilter(240))
                                            commentInput.addTextChangedListener(CommentTextWatcher(binding))

                                            //init click listeners
                                            val clickListener = this.clickListener
                                            root.setOnClickListener(clickListener)
                                            btnCancel.setOnClickListener(clickListener)
                                            // The send button does not use the shared handler; it
                                            // gets a ButtonClickListener built with 0, this
                                            // fragment and the binding.
                                            btnSend.setOnClickListener(ButtonClickListener(0, this, binding))
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // This runs only when one of the lookups above returns null, and the message names the
            // resource stored in missingId.
            throwNullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            return null
        }
        // Without both callbacks the dialog cannot report a result, so it is closed and no view is
        // returned.
        IChatRouter.getInstance().close(this)
        return null
    }
}
