/*
 * Renders the welcome dialog state onto WelcomeBinding: the progress overlay shows only for
 * LOADING, and the error area only for ERROR. The error stub is inflated on the first ERROR.
 * TagBindingInflateListener then stores its binding as a tag, and every later ERROR reads that tag
 * to wire the retry button to the view model again.
 */
package com.quavenor.islamic.ui.welcome

import android.view.ViewStub
import com.quavenor.R
import com.quavenor.islamic.ui.IslamicDialogState
import unnamed.ClickAnimations
import unnamed.ErrorStubBinding
import unnamed.ProgressBinding
import unnamed.ViewStubUtils
import unnamed.WelcomeBinding

class StateObserver(
    private val binding: WelcomeBinding,
    private val model: IslamicWelcomeViewModel
) : Function1<Any?, Unit> {

    override fun invoke(t: Any?) {
        // A null state is ignored and leaves all views as they were; any non-null value must be an
        // IslamicDialogState or the cast throws.
        if (t != null) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so LOADING then ERROR first shows
            // the progress overlay and then hides it.
            val islamicDialogState = t as IslamicDialogState
            (binding.progress as ProgressBinding).rootLayout.visibility =
                if (islamicDialogState == IslamicDialogState.LOADING) 0 else 8
            val errorStub = binding.errorStub as ViewStub
            if (islamicDialogState == IslamicDialogState.ERROR) {
                if (!ViewStubUtils.isInflated(errorStub)) {
                    // The listener is set before inflate() because it writes the tag inside its
                    // callback, which must already have run when getTag below reads it.
                    errorStub.setOnInflateListener(TagBindingInflateListener(errorStub))
                    errorStub.inflate()
                }
                // The inflated error view's binding is stored as a tag on the stub
                val errorStubBinding = errorStub.getTag(R.id.tag_binding) as ErrorStubBinding
                val retryButton = errorStubBinding.retryButton
                ClickAnimations.applyPressEffect(retryButton, 0.5f, 0.95f)
                retryButton.setOnClickListener(RetryClickListener(model))
                // Once the stub is inflated, setting its visibility applies to the inflated view,
                // so this shows the error again after an earlier hide.
                errorStub.visibility = 0
            } else {
                ViewStubUtils.hide(errorStub)
            }
        }
    }
}
