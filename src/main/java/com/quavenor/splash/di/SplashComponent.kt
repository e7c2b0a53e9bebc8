/*
 * get passes AppContextFactory.from(context) to DaggerSplashComponent and returns the result as a
 * SplashComponent.
 */
package com.quavenor.splash.di

import android.content.Context
import le.AppContextFactory
import splashdeps.DaggerSplashComponent

interface SplashComponent {

    companion object {
        fun get(context: Context): SplashComponent = DaggerSplashComponent(AppContextFactory.from(context))
    }
}
