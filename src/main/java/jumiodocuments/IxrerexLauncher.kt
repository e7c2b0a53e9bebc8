package jumiodocuments

import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.result.IxrerexResult
import com.quavenor.core.microservices.kyc.response.document.NetverifyConfig
import javax.inject.Provider

/**
 * Opens the identity SDK from a KYC document step and hands its result to [listener]. It registers for the
 * activity result when it is made, so it must be made while the fragment is being created.
 */
class IxrerexLauncher(binding: IxrerexFragmentModule.FragmentBinding, private val config: NetverifyConfig?) {

    var listener: jumiosdk.IxrerexResultListener? = null

    private val launcher: ActivityResultLauncher<android.content.Intent> =
        binding.fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            val data = activityResult.data
            val result = if (Build.VERSION.SDK_INT >= 33) {
                data?.getSerializableExtra(IxrerexActivity.EXTRA_RESULT, IxrerexResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                data?.getSerializableExtra(IxrerexActivity.EXTRA_RESULT) as? IxrerexResult
            }
            listener?.onIxrerexResult(result)
        }

    private val context = binding.fragment

    fun launch() {
        listener?.createTransitionAnimatable()
        val intent = IxrerexActivity.intent(context.requireContext())
        config?.let { intent.putExtra(EXTRA_CONFIG, it.config) }
        launcher.launch(intent)
    }

    companion object {
        const val EXTRA_CONFIG = "com.ixrerex.sdk.config"
    }
}

/**
 * Makes the [IxrerexLauncher] of a document step from its fragment binding and the SDK configuration.
 */
class IxrerexLauncherFactory(
    private val fragmentBinding: Provider<IxrerexFragmentModule.FragmentBinding>,
    private val config: Provider<NetverifyConfig?>
) : Provider<IxrerexLauncher> {
    override fun get(): IxrerexLauncher = IxrerexLauncher(fragmentBinding.get(), config.get())
}
