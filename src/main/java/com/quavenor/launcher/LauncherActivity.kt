package com.quavenor.launcher

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.core.splash.SplashFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import startup.AppInitializer

/**
 * The manifest's launcher activity: shows the splash in R.id.splashContainer until the app's
 * start-up is done, then opens the trade room ([TradeRoomActivity], which puts the welcome screens
 * over it while no one is signed in) and closes.
 */
class LauncherActivity : AppCompatActivity(R.layout.activity_launcher) {

    private var startUp: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashFragment.getOrCreate(supportFragmentManager, true)
        // opened from a push notification (its data in the extras): the push manager acknowledges and passes it on
        if (savedInstanceState == null) f40.PushComponentBase.get(application as app.AppComponent).pushManager().handleIntent(this, intent)
        // a failed start-up still goes on: the trade room shows the connection state
        startUp = AppInitializer.initialization()
            .onErrorComplete()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::openTradeRoom)
    }

    private fun openTradeRoom() {
        if (isFinishing) return
        startActivity(Intent(this, TradeRoomActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        startUp?.dispose()
        super.onDestroy()
    }
}
