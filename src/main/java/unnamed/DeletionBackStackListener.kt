/*
 * Keeps the deletion wizard's progress bar in step with the navigator's back stack. It looks up
 * the wizard's view model again on each change.
 */
package unnamed

import androidx.fragment.app.FragmentManager
import com.quavenor.profile.account.delete.AccountDeletionFragment
import com.quavenor.profile.account.delete.di.AccountDeletionComponent

/** The deletion flow's step follows its navigator's back stack (the first screen is step 1). */
class DeletionBackStackListener(
    private val fragment: AccountDeletionFragment,
    private val binding: AccountDeletionBinding,
) : FragmentManager.OnBackStackChangedListener {
    override fun onBackStackChanged() {
        // Changes that arrive while the fragment is not added are ignored before the component is
        // looked up.
        if (!fragment.isAdded) return
        val wizard = AccountDeletionComponent.get(fragment).viewModelProvider().get(fragment)
        // Depth counts the screens above the first, so depth 0 gives step 1 and depth 2 gives step
        // 3.
        wizard.progressDelegate.setStep(fragment.navigator().depth + 1)
        binding.deleteAccountProgress.max = wizard.progressDelegate.steps
    }
}
