package emailbinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Data binding class of layout/fragment_email_confirm.xml, as the Android build would make it (no variables). */
class FragmentEmailConfirmBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_email_confirm_info.xml, as the Android build would make it (no variables). */
class FragmentEmailConfirmInfoBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_email_confirmation_navigator.xml, as the Android build would make it (no variables). */
class FragmentEmailConfirmationNavigatorBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_email_input.xml, as the Android build would make it (no variables). */
class FragmentEmailInputBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)
