/*
 * Shows a card-style popup fragment whose texts, up to two buttons, colors, sizes and lifecycle
 * hooks all come from a `Config` held in memory. `onCreateView` styles and fills the layout, and
 * stacks the buttons when both labels are too wide for one row. `onViewCreated` hooks back
 * handling to the view's lifecycle, and `onDestroyView` undoes it. The dialog closes either by a
 * remove transaction or by popping the back stack, depending on `isRemovable`. A removable config
 * also re-registers the back handler whenever another fragment starts, so this dialog keeps
 * receiving back presses.
 */
package com.quavenor.dialogs

import android.graphics.Point
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import logging.Logger
import mi.TransitionAnimatable
import java.util.Locale
import unnamed.AnimatorSetHelper
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.DialogSimpleBinding
import unnamed.colorInt
import unnamed.dimenPx
import unnamed.dimenPxFloat
import unnamed.safeFragmentManager
import unnamed.setVisible

open class SimpleDialog : IQFragment() {
    companion object {
        /**
         * The same tag names the fragment and its back stack entry. `DialogLauncher` also looks it
         * up.
         */
        val TAG = ClassNames.nameOf(SimpleDialog::class)

        val THEME_LIGHT = Styling(
            bgColor = R.drawable.simple_dialog_bg,
            titleColor = R.color.text_primary_inverse_default,
            textColor = R.color.text_primary_inverse_default,
            infoColor = R.color.text_primary_inverse_default,
            button1Color = R.color.text_primary_inverse_default,
            button2Color = R.color.text_primary_inverse_default,
            textSize = R.dimen.sp16,
            infoSize = R.dimen.sp12
        )

        /**
         * The derived themes copy a base theme and change only button colors.
         */
        val THEME_LIGHT_ORANGE_BUTTONS = THEME_LIGHT.copy(
            button1Color = R.color.text_accent_default,
            button2Color = R.color.text_accent_default
        )

        val THEME_DARK = Styling(
            bgColor = R.drawable.simple_dialog_bg_dark,
            titleColor = R.color.text_primary_default,
            textColor = R.color.text_secondary_default,
            infoColor = R.color.text_secondary_default,
            button1Color = R.color.text_primary_default,
            button2Color = R.color.text_primary_default,
            textSize = R.dimen.sp16,
            infoSize = R.dimen.sp12
        )

        val THEME_DARK_GREEN_BUTTONS = THEME_DARK.copy(
            button1Color = R.color.text_positive_default,
            button2Color = R.color.text_positive_default
        )

        /**
         * Colors belong to the button views, not to actions. In the stacked layout `btnAction2`
         * shows `action1`, so this red follows `btnAction2`.
         */
        val THEME_DARK_RED_ACTION_BUTTON = THEME_DARK.copy(
            button2Color = R.color.text_negative_default
        )

        /** The look of dialogs that choose none of their own. */
        val defaultStyle: Styling = THEME_DARK
        /**
         * This is just another name for `defaultStyle`.
         */
        val defaultType: Styling = defaultStyle

        /**
         * The config is kept in a field rather than in arguments. `retainInstance` keeps this same
         * instance, and with it the config, across configuration changes.
         */
        fun newInstance(config: Config): SimpleDialog =
            SimpleDialog().apply {
                retainInstance = true
                this.config = config
            }

        /** A popup's dialog from its [params] (look and texts). */
        fun newInstance(params: SimpleDialogParams): SimpleDialog = newInstance(config = params)

        /**
         * The entry's factory builds a new dialog around the given config each time it runs.
         */
        fun navEntry(config: Config): NavigatorEntry =
            NavigatorEntry(TAG) {
                newInstance(config)
            }

        /**
         * Searches fragments from the most recently added down for the first removable
         * `SimpleDialog` that is added and not being removed. It then runs that dialog's back
         * handler directly. Removable dialogs are closed by a remove transaction rather than from
         * the back stack. It returns false when no such dialog exists, so the caller can handle
         * back itself.
         */
        fun dispatchBackToWindowOutsideBackStack(fm: FragmentManager): Boolean {
            val simpleDialog = fm.fragments.asReversed()
                .find { it is SimpleDialog && it.isAdded && !it.isRemoving && it.config?.isRemovable == true }
                    as? SimpleDialog
            simpleDialog ?: return false
            simpleDialog.backPressCallback.handleOnBackPressed()
            return true
        }
    }

    /** A dialog's look; [Styling] is the one kind there is. */
    interface Theme

    /**
     * Every field holds a resource ID. `bgColor` is a drawable applied as the card background, the
     * sizes are dimension resources, and the colors are color resources.
     */
    data class Styling(
        val veilColor: Int = R.color.overlay_secondary,
        val bgColor: Int,
        val titleColor: Int,
        val textColor: Int,
        val infoColor: Int,
        val button1Color: Int,
        val button2Color: Int,
        val titleSize: Int = R.dimen.sp20,
        val textSize: Int,
        val infoSize: Int,
        val buttonSize: Int = R.dimen.sp14
    ) : Theme

    /**
     * `perform` gets the dialog, and each action decides for itself whether to dismiss it.
     */
    interface Action {
        val label: CharSequence?
        val contentDescription: CharSequence? get() = null
        fun perform(dialog: SimpleDialog)
    }

    /** An action that handles the button's click ([onClick]). */
    interface ActionConfig : Action {
        fun onClick(dialog: SimpleDialog)
        override fun perform(dialog: SimpleDialog) = onClick(dialog)
    }

    /** A listener of dialog results given to LiveData observers. */
    interface Callback : (Any?) -> Unit

    /**
     * Every member has a default, so a config overrides only what it needs. The default `styling`
     * casts `theme`, so a non-`Styling` theme requires overriding `styling`.
     */
    interface Config {
        val theme: Theme
            get() = THEME_LIGHT

        val styling: Styling
            get() = theme as Styling

        /** The card's minimum height (a dimension resource), or 0 to wrap the content. */
        val height: Int
            get() = 0

        val contentDescription: CharSequence?
            get() = null

        /** Whether back closes the dialog; otherwise back only shakes the card. */
        val isCancelable: Boolean
            get() = true

        /**
         * This is a dimension resource used as the card's maximum width. It also caps the width
         * used for the one-row button check.
         */
        val maxWidthRes: Int
            get() = R.dimen.dp280

        /**
         * When true, `dismiss` removes the fragment by transaction instead of popping the back
         * stack. It also enables the lifecycle-callback back-handler refresh and
         * `dispatchBackToWindowOutsideBackStack`.
         */
        val isRemovable: Boolean
            get() = false

        val isCloseOnBackPress: Boolean
            get() = isCancelable

        /**
         * Each emission while the view exists dismisses the dialog.
         */
        val dismissEvents: LiveData<Unit>?
            get() = null

        val title: CharSequence?
            get() = null
        val text: CharSequence?
            get() = null
        val info: CharSequence?
            get() = null

        val action1: Action?
            get() = null
        val action2: Action?
            get() = null

        /**
         * Hook order: `onAttach` and `onCreated` run from the fragment's own `onAttach` and
         * `onCreate`. `onShown` runs at the end of `onViewCreated`, and `onClose` runs on each
         * back press before any dismissal. `onDismiss` runs after the view is destroyed, and only
         * when the fragment is being removed.
         */
        fun onAttach(fragment: Fragment) {}
        fun onShown() {}
        fun onCreated(dialog: SimpleDialog) {}
        fun onDismiss() {}
        fun onClose() {}
    }

    /**
     * Dismisses on any click, whatever `isCancelable` says.
     */
    private class ContentClickListener(
        private val config: Config,
        private val dialog: SimpleDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            dialog.dismiss()
        }
    }

    /**
     * Only forwards the click, so closing the dialog is up to the action.
     */
    private class ActionClickListener(
        private val action: Action,
        private val dialog: SimpleDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            action.perform(dialog)
        }
    }


    /**
     * When another fragment starts while this view exists, the back handler is removed and added
     * again. That makes it the most recently added callback, which the dispatcher tries first.
     * This listener is registered, recursively, only for removable configs.
     */
    private val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f === this@SimpleDialog || view == null) {
                return
            }

            backPressCallback.remove()
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                backPressCallback
            )
        }
    }

    /**
     * `onClose` always runs first. Back then dismisses when there is no config or
     * `isCloseOnBackPress` is true. Otherwise it only animates the card and the dialog stays.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            config?.onClose()
            val c = config
            if (c == null || c.isCloseOnBackPress) {
                dismiss()
            } else {
                val content = binding.content
                AnimatorSetHelper.startAnimation(
                    AnimatorSetHelper.configOf(requireContext()),
                    content
                )
            }
        }
    }

    /**
     * This is never saved to a `Bundle`, so a freshly recreated instance has no config.
     */
    private var config: Config? = null

    /**
     * This is assigned in `onCreateView`. The back handler's animation branch needs it.
     */
    private lateinit var binding: DialogSimpleBinding

    override fun createTransitionAnimatable(): TransitionAnimatable =
            FragmentTransitionProvider.getPopupProvider(this)

    override fun onAttach(context: android.content.Context) {
        super.onAttach(context)
        config?.onAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config?.onCreated(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a config no view is created. `onViewCreated` then never runs, so no back handler
        // or hooks are registered.
        val config = config ?: run {
            Logger.log(TAG, "Config is null -> closing", null)
            return null
        }

        // Styling values are resource IDs resolved here. Sizes are converted to pixels, so they
        // are set with `COMPLEX_UNIT_PX` to avoid scaling them a second time.
        val b = DialogSimpleBinding.inflate(inflater, container, false).also {
            this.binding = it
            it.content.maxWidth = it.dimenPx(config.maxWidthRes)
            // A height of 0 leaves the minimum height unset, so the card wraps its content.
            if (config.height != 0) it.content.minHeight = it.dimenPx(config.height)
            it.content.contentDescription = config.contentDescription
            it.root.setBackgroundColor(it.colorInt(config.styling.veilColor))
            it.content.setBackgroundResource(config.styling.bgColor)
            it.title.setTextColor(it.colorInt(config.styling.titleColor))
            it.text.setTextColor(it.colorInt(config.styling.textColor))
            it.info.setTextColor(it.colorInt(config.styling.infoColor))
            it.btnAction1.setTextColor(it.colorInt(config.styling.button1Color))
            it.btnAction2.setTextColor(it.colorInt(config.styling.button2Color))
            it.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.dimenPxFloat(config.styling.titleSize))
            it.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.dimenPxFloat(config.styling.textSize))
            it.info.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.dimenPxFloat(config.styling.infoSize))
            it.btnAction1.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.dimenPxFloat(config.styling.buttonSize))
            it.btnAction2.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.dimenPxFloat(config.styling.buttonSize))
            ClickAnimations.addPressEffect(it.btnAction1, 0.5f, 0.95f)
            ClickAnimations.addPressEffect(it.btnAction2, 0.5f, 0.95f)
        }

        // A null title, text or info hides that view instead of showing it empty.
        b.title.apply {
            text = config.title
            setVisible(config.title != null)
        }

        b.text.apply {
            text = config.text
            setVisible(config.text != null)
        }

        b.info.apply {
            text = config.info
            setVisible(config.info != null)
        }

        // The click listener is set on the root view, which carries the veil color.
        b.root.setOnClickListener(
            ContentClickListener(
                config,
                this
            )
        )

        // The one-row width check runs only when both actions have labels. Otherwise the buttons
        // keep their default order.
        val label1 = config.action1?.label?.toString()
        val label2 = config.action2?.label?.toString()
        if (label1 != null && label2 != null) {
            val btnVerticalPadding = b.dimenPx(R.dimen.dp56)
            val dialogHMargins = b.dimenPx(R.dimen.dp80)

            // Both labels are measured in upper case with the default locale.
            val textWidth1 = b.btnAction1.paint.measureText(label1.uppercase(Locale.getDefault()))
            val textWidth2 = b.btnAction1.paint.measureText(label2.uppercase(Locale.getDefault()))

            val windowSize = Point()
            activity?.windowManager?.defaultDisplay?.getSize(windowSize)
            // If the display size comes back as 0, the screen width falls back to `Int.MAX_VALUE`,
            // leaving the card's `maxWidth` as the only limit.
            val screenWidth = windowSize.x.takeIf { it > 0 } ?: Int.MAX_VALUE

            // Example: labels of 120 px and 150 px plus 56 px gives a desired width of 326. With a
            // 360 px screen, 80 px of margins and a 280 px card, `maxWidth` is min(280, 280) =
            // 280. Since 326 > 280, the buttons are stacked.
            val desiredWidth = textWidth1 + textWidth2 + btnVerticalPadding
            val maxWidth = (screenWidth - dialogHMargins).coerceAtMost(binding.content.maxWidth)

            // Both labels don't fit in one row: stack the buttons and swap their order
            if (desiredWidth > maxWidth) {
                // `btnAction1` is pinned to the parent's end and placed above `btnAction2`. The
                // bottom margin of info, or of text when info is null, leaves room for the two
                // stacked buttons.
                ConstraintSet().also { set ->
                    set.clone(b.content)
                    set.connect(
                        R.id.btnAction1,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END,
                        b.dimenPx(R.dimen.dp8)
                    )
                    set.connect(
                        R.id.btnAction1,
                        ConstraintSet.BOTTOM,
                        R.id.btnAction2,
                        ConstraintSet.TOP,
                        b.dimenPx(R.dimen.dp4)
                    )
                    set.connect(
                        R.id.info,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        b.dimenPx(R.dimen.dp96)
                    )
                    if (config.info == null) {
                        set.connect(
                            R.id.text,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM,
                            b.dimenPx(R.dimen.dp96)
                        )
                    }
                }.applyTo(b.content)

                // In the stacked layout `action2` fills the upper button and `action1` the lower
                // one. The early return skips the default binding below.
                b.bindButton(b.btnAction1, config.action2)
                b.bindButton(b.btnAction2, config.action1)
                return b.root
            }
        }

        b.bindButton(b.btnAction1, config.action1)
        b.bindButton(b.btnAction2, config.action2)

        return b.root
    }

    /**
     * The back handler and lifecycle callbacks are detached before `super`, so they stop acting on
     * a view that is going away.
     */
    override fun onDestroyView() {
        backPressCallback.remove()
        parentFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)

        super.onDestroyView()

        // `onDismiss` fires only on real removal, not when the view is torn down for recreation.
        if (isRemoving) {
            config?.onDismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the handler to `viewLifecycleOwner` removes it automatically when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressCallback)
        if (config?.isRemovable == true) {
            parentFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
        }

        config?.dismissEvents?.observe(viewLifecycleOwner) {
            dismiss()
        }
        config?.onShown()
    }

    /** [close] dismisses the dialog the way its config asks (removed, or popped from the back stack). */
    override fun onClose(): Boolean {
        dismiss()
        return true
    }

    fun dismiss() {
        // Dismissal does nothing when there is no fragment manager or its state is saved or
        // destroyed. In that case the dialog stays in place.
        safeFragmentManager()?.takeIf { !(it.isStateSaved || it.isDestroyed) }?.run {
            if (config?.isRemovable == true) {
                beginTransaction().remove(this@SimpleDialog).commit()
            } else {
                // This pops the top back stack entry, which is this dialog when it was added the
                // way `DialogLauncher` adds it.
                popBackStack()
            }
        }
    }

    /**
     * A false result identifies an instance recreated without its config. Such an instance shows
     * no view.
     */
    fun hasConfig(): Boolean = config != null

    /**
     * A null action hides the button. Otherwise the button takes the action's label, its click
     * handler and the action's own `contentDescription`.
     */
    private fun DialogSimpleBinding.bindButton(tv: TextView, action: Action?) {
        action?.run {
            tv.text = label
            tv.setOnClickListener(ActionClickListener(action, this@SimpleDialog))
            tv.contentDescription = contentDescription
        } ?: run {
            tv.isVisible = false
        }
    }
}
