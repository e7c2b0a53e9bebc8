package com.quavenor.protrader.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.quavenor.core.CoreServices
import com.quavenor.core.webview.SimpleWebViewFragment
import com.quavenor.protrader.ProTraderWebType

/**
 * The pro-trader web pages (account categories info, or the application form) in the app's web
 * screen, on the site of the current API host in the app's language.
 */
class ProTraderWebActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            val type = intent.getSerializableExtra(EXTRA_TYPE) as? ProTraderWebType ?: ProTraderWebType.MOR_INFO
            val fragment = SimpleWebViewFragment().apply {
                arguments = bundleOf("ARG_URL" to urlFor(type), "ARG_TITLE" to "")
            }
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val CONTAINER_ID = android.R.id.content + 1

        /** The page for [type]: the pro-trader section of the site, or its application form. */
        @JvmStatic
        fun urlFor(type: ProTraderWebType): String {
            val config = CoreServices.config()
            val base = config.apiHost() + config.languageCode() + "/pro-traders"
            return when (type) {
                ProTraderWebType.MOR_INFO -> base
                ProTraderWebType.APPLY -> "$base/apply"
            }
        }

        @JvmStatic
        fun show(activity: Activity, type: ProTraderWebType) {
            activity.startActivity(Intent(activity, ProTraderWebActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
