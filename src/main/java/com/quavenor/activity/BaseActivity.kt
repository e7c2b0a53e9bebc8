package com.quavenor.activity

/** The app's activity base: [ji.BaseActivity]. */
typealias BaseActivity = ji.BaseActivity
