package com.quavenor.hor.app

import android.app.Application

/**
 * The app's Application base: the code reads `Core.instance` and `Core.context` as this class.
 */
abstract class IQHorApplication : Application()
