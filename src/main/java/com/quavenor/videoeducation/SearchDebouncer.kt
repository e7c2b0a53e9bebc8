package com.quavenor.videoeducation

import android.os.Handler
import android.os.Looper

/**
 * Holds the latest search [query] and hands it to [onQuery] once [debounce]'s delay passes with no
 * newer call: each call drops the one still waiting.
 */
class SearchDebouncer(private val onQuery: (CharSequence) -> Unit) {

    private val handler = Handler(Looper.getMainLooper())
    private val emit = Runnable { onQuery(query ?: "") }

    var query: CharSequence? = null

    fun debounce(delayMs: Long) {
        handler.removeCallbacks(emit)
        handler.postDelayed(emit, delayMs)
    }

    fun cancel() = handler.removeCallbacks(emit)
}
