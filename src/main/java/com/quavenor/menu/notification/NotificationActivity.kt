/*
 * Hosts `NotificationSettingsFragment` in the shared container layout. `startActivity` launches it
 * with a slide-in-from-right, slide-out-left transition.
 */
package com.quavenor.menu.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.quavenor.R
import ji.BaseActivity
import com.quavenor.notifications.NotificationSettingsFragment
import unnamed.ClassNames

class NotificationActivity : BaseActivity() {

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, NotificationActivity::class.java))
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        val clazz = ClassNames.name(NotificationSettingsFragment::class)
        // The fragment is added only when none with its class-name tag exists. After recreation
        // the restored fragment is kept rather than stacked with a second copy.
        if (supportFragmentManager.findFragmentByTag(clazz) == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, NotificationSettingsFragment(), clazz)
            .commit()
    }
}
