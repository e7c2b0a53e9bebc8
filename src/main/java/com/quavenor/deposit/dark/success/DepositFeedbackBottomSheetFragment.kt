/*
 * Shows a bottom sheet where the user rates a deposit with five stars and writes a comment.
 * onViewCreated looks up every child view, builds DepositFeedbackBinding and connects it to
 * DepositSuccessViewModel. Star, send and close clicks go to the view model, while its ratingData
 * repaints the stars and its closeEvent pops the sheet off the back stack. createNavigatorEntry
 * packs an optional initial rating into the arguments, and onViewCreated reads it back before
 * wiring the observers. If any required view is absent, nothing is wired and only the missing
 * resource name is logged.
 */
package com.quavenor.deposit.dark.success

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.bottomsheet.BottomSheetFragment
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.KeyboardUtils
import unnamed.ClassNames
import unnamed.DepositFeedbackBinding
import unnamed.ErrorLogger
import unnamed.FragmentArgs
import unnamed.MathUtils
import unnamed.TouchBlocker

/** Экран отзыва о процессе пополнения */
class DepositFeedbackBottomSheetFragment : BottomSheetFragment(R.layout.fragment_feedback_deposit) {
    /**
     * Returned unchanged by getSheetStyle.
     */
    @JvmField
    val sheetStyle: Int = 2

    /** Параметры bottom sheet */
    override fun getSheetStyle(): Int = sheetStyle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // missingId always holds the ID of the view about to be looked up, so when a lookup
        // returns null the log below names exactly that view. The IDs are checked in a fixed
        // order, and the first missing one ends the search.
        var missingId = R.id.close
        val close = ViewBindings.findChildViewById<ImageView>(view, R.id.close)
        if (close != null) {
            missingId = R.id.comment
            val comment = ViewBindings.findChildViewById<EditText>(view, R.id.comment)
            if (comment != null) {
                // A root of any type other than ConstraintLayout throws ClassCastException here.
                val layout = view as ConstraintLayout
                missingId = R.id.max_error
                val maxError = ViewBindings.findChildViewById<TextView>(view, R.id.max_error)
                if (maxError != null) {
                    missingId = R.id.opinion
                    // opinion and rating are only checked for presence and are not passed into the
                    // binding.
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.opinion) != null) {
                        missingId = R.id.rating
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.rating) != null) {
                            missingId = R.id.remaining_count
                            val remainingCount = ViewBindings.findChildViewById<TextView>(view, R.id.remaining_count)
                            if (remainingCount != null) {
                                missingId = R.id.send
                                val send = ViewBindings.findChildViewById<Button>(view, R.id.send)
                                if (send != null) {
                                    missingId = R.id.star_1
                                    val star1 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_1)
                                    if (star1 != null) {
                                        missingId = R.id.star_2
                                        val star2 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_2)
                                        if (star2 != null) {
                                            missingId = R.id.star_3
                                            val star3 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_3)
                                            if (star3 != null) {
                                                missingId = R.id.star_4
                                                val star4 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_4)
                                                if (star4 != null) {
                                                    missingId = R.id.star_5
                                                    val star5 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_5)
                                                    if (star5 != null) {
                                                        /** Обёртка для view-элементов экрана */
                                                        val dfb = DepositFeedbackBinding(
                                                            layout, close, comment, maxError, remainingCount, send,
                                                            star1, star2, star3, star4, star5
                                                        )

                                                        /** ViewModel раздела отображения успешного пополнения */
                                                        val viewModel = DepositSuccessViewModel[this]

                                                        /** Параметр надо ли выставить рейтинг экрана */
                                                        val setIcicleParam = FragmentArgs.args(this).containsKey(ARG_RATING)
                                                        // The rating is set only when the argument key
                                                        // exists, which createNavigatorEntry does only for a
                                                        // non-null initialRating, so the 0 default is never
                                                        // returned here.
                                                        if (setIcicleParam) {
                                                            val r = FragmentArgs.args(this).getInt(ARG_RATING, 0)
                                                            viewModel.setRating(r)
                                                        }

                                                        comment.setOnTouchListener(TouchBlocker())

                                                        // Any non-null event value, true or false, pops the
                                                        // back stack, and a null value is ignored.
                                                        viewModel.closeEvent
                                                            .observe(viewLifecycleOwner, IQFragment.LambdaObserver { finished: Boolean? ->
                                                                if (finished != null) parentFragmentManager.popBackStack()
                                                            })

                                                        close.setOnClickListener { viewModel.onCloseClick() }
                                                        // The comment is read from the binding at click time
                                                        // and sent untrimmed.
                                                        send.setOnClickListener { viewModel.onSendClick(dfb.comment.text.toString()) }
                                                        comment.addTextChangedListener(object : TextWatcher {
                                                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                                            }

                                                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                                                            }

                                                            override fun afterTextChanged(s: Editable?) {
                                                                // Shows the current character count of the comment,
                                                                // or 0 when the Editable is null; for example,
                                                                // typing "Good" shows 4.
                                                                dfb.remainingCount.text = (s?.length ?: 0).toString()
                                                            }
                                                        })
                                                        // The stars are kept in one array, so their
                                                        // positions 0 to 4 serve both for painting and as
                                                        // click indices.
                                                        with(arrayOf(star1, star2, star3, star4, star5)) {
                                                            // A star is selected when its position is below the
                                                            // rating: rating 3 selects positions 0, 1 and 2,
                                                            // while rating 0 or null clears all five.
                                                            viewModel.ratingData
                                                                .observe(viewLifecycleOwner, IQFragment.LambdaObserver { rating: Int? ->
                                                                    forEachIndexed { index, star ->
                                                                        star.isSelected = rating != null && index < rating
                                                                    }
                                                                })

                                                            // The click passes the zero-based position, so the
                                                            // first star sends 0, yet it is lit only by a rating
                                                            // of at least 1.
                                                            forEachIndexed { index, item ->
                                                                item.setOnClickListener { viewModel.onStarClick(index) }
                                                            }
                                                        }

                                                        /** Порог ширины экрана */
                                                        val minWidth = resources.getDimensionPixelSize(R.dimen.dp640)
                                                        // The comment box gets dp150 when
                                                        // MathUtils.screenWidth exceeds dp640 in pixels and
                                                        // dp90 otherwise; for example, 1080 against dp640
                                                        // resolved to 1280 px gives dp90.
                                                        with(comment.layoutParams) {
                                                            height = (if (MathUtils.screenWidth(null, 3) > minWidth) R.dimen.dp150 else R.dimen.dp90)
                                                                .let { resources.getDimensionPixelSize(it) }
                                                        }
                                                        with(comment) {
                                                            // Focus goes to the comment first, so the keyboard
                                                            // opens for that field.
                                                            requestFocus()
                                                            KeyboardUtils.showKeyboard(this)
                                                        }
                                                        // Returning here skips the error log, which is
                                                        // reached only when a lookup above failed.
                                                        return
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns missingId into its full resource name for the log.
        ErrorLogger.error("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /** ID аргумента рейтинга */
        private const val ARG_RATING = "ARG_RATING"

        /**
         * Создание параметров перехода
         * [initialRating] рейтинг для установки на звёздочки при открытии экрана
         * @return параметры перехода
         */
        fun createNavigatorEntry(initialRating: Int? = null): NavigatorEntry {
            // The class name serves as the navigation tag.
            val tag = ClassNames.name(DepositFeedbackBottomSheetFragment::class)
            val args = Bundle()
            // Without an initial rating the bundle stays empty, so onViewCreated leaves the view
            // model's rating untouched.
            if (initialRating != null) {
                args.putInt(DepositFeedbackBottomSheetFragment.Companion.ARG_RATING, initialRating)
            }
            return NavigatorEntry.from(DepositFeedbackBottomSheetFragment::class.java, args, tag)
        }
    }
}
