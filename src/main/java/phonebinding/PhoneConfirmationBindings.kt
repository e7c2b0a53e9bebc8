package phonebinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Data binding class of layout/fragment_phone_confirm.xml, as the Android build would make it (no variables). */
class FragmentPhoneConfirmBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_phone_input.xml, as the Android build would make it (no variables). */
class FragmentPhoneInputBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/fragment_phone_navigator.xml, as the Android build would make it (no variables). */
class FragmentPhoneNavigatorBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)

/** Data binding class of layout/layout_phone_keyboard.xml, as the Android build would make it (no variables). */
class LayoutPhoneKeyboardBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0)
