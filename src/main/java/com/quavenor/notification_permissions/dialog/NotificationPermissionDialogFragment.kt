/*
 * Shows the permission screen in Compose and launches the system POST_NOTIFICATIONS request when
 * the view model posts to showRequest. Whatever the user answers, the fragment pops itself from
 * the navigator. The launcher is registered in onCreate, before onViewCreated attaches the
 * observers that can use it.
 */
package com.quavenor.notification_permissions.dialog

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import com.quavenor.core.ui.fragment.ComposeFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import navigator.findNavigator

class NotificationPermissionDialogFragment : ComposeFragment(), ActivityResultCallback<Boolean> {
    companion object {
        /**
         * The class name serves as the entry's tag, and no arguments are passed.
         */
        fun navEntry(): NavigatorEntry =
            NavigatorEntry.create(
                NotificationPermissionDialogFragment::class.java.name,
                NotificationPermissionDialogFragment::class.java,
                null
            )
    }

    lateinit var permissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Activity Result API requires registration before the fragment is started, so it
        // happens here. The lateinit field is set before any observer can launch it.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission(), this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = NotificationPermissionViewModel.get(this)
        observeAsFragmentAction(viewModel.navigation.actions)
        // A null value is ignored, and any non-null value launches the request. The observer is
        // tied to the view lifecycle, so it stops when the view is destroyed.
        viewModel.showRequest.observe(viewLifecycleOwner) { request ->
            if (request != null) {
                permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
            }
        }
    }

    @Composable
    override fun Content() {
        // This resolves to the same instance as in onViewCreated, because the provider is scoped
        // to this fragment's viewModelStore.
        NotificationPermissionScreen(NotificationPermissionViewModel.get(this))
    }

    override fun onActivityResult(result: Boolean) {
        // Granted and denied results are handled the same way, by closing the screen.
        findNavigator().popBackStack()
    }
}
