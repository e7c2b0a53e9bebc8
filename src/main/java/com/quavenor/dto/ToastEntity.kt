package com.quavenor.dto

/** A toast with a message to show over the trade room. */
class ToastEntity(val message: String)
