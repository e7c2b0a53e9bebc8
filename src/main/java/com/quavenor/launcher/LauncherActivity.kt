package com.quavenor.launcher

import androidx.appcompat.app.AppCompatActivity
import com.quavenor.R

/**
 * The manifest's launcher activity: shows the splash in R.id.splashContainer.
 */
class LauncherActivity : AppCompatActivity(R.layout.activity_launcher)
