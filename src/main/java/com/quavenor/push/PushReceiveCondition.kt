package com.quavenor.push

/** Where the app was when a push came: open on screen, or in the background (opened from a notification). */
enum class PushReceiveCondition { FOREGROUND, BACKGROUND }
