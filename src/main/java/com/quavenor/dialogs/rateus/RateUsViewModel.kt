package com.quavenor.dialogs.rateus

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.config.Config
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.menu.IMenuRouter

/**
 * The rate-us dialog's state: the stars tapped so far and the screens it leads to (the store page,
 * the support chat, or back).
 */
class RateUsViewModel : ViewModel() {

    /** Stars chosen, 1..5; null until a star is tapped. */
    val rate = MutableLiveData<Int?>()

    /** Screen changes for the dialog to run, one at a time. */
    val navigationCommands = MutableLiveData<(IQFragment) -> Unit>()

    val navigation: LiveData<(IQFragment) -> Unit> get() = navigationCommands

    val routing = Routing

    val config = RateUsConfig

    /** Whether the dialog has been answered or dismissed. */
    var isClosed = false
        private set

    fun sendRate(rate: Int) {
        this.rate.value = rate
    }

    fun onDialogClosed() {
        isClosed = true
    }

    /** Where the dialog leads; each action closes the dialog first. */
    object Routing {
        fun openUrl(url: String): (IQFragment) -> Unit = { f ->
            val context = f.requireContext()
            f.close()
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // no store app or browser to open the page
            }
        }

        fun openSupportChat(): (IQFragment) -> Unit = { f ->
            val activity = f.requireActivity()
            f.close()
            activity.supportFragmentManager.fragments.lastOrNull()?.let { IMenuRouter.router.openSupport(it) }
        }

        fun close(): (IQFragment) -> Unit = { f -> f.close() }
    }

    /** Where the app's store page is. */
    object RateUsConfig {
        val provider = object : UrlProvider {
            override fun rateUrl(): String? = "market://details?id=${Config.getInstance().appId}"
        }

        interface UrlProvider {
            fun rateUrl(): String?
        }
    }

    companion object {
        fun get(fragment: Fragment): RateUsViewModel = ViewModelProvider(fragment)[RateUsViewModel::class.java]
    }
}
