package com.quavenor.app_api

/** The app-wide object graph the Application implements: [app.AppComponent]. */
typealias AppDependencies = app.AppComponent
