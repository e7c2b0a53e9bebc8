/*
 * Builds an OfflineComponent from the activity's application context, not the activity itself,
 * passing it through asProvider and AppContextFactory.create into OfflineComponentImpl.
 */
package com.quavenor.activity.di

import androidx.appcompat.app.AppCompatActivity

import e8.asProvider

import le.AppContextFactory

import o7.OfflineComponentImpl

interface OfflineComponent {

    companion object {
        fun get(activity: AppCompatActivity): OfflineComponent {
            val applicationProvider = activity.applicationContext.asProvider()
            return OfflineComponentImpl(AppContextFactory.create(applicationProvider))
        }
    }
}
