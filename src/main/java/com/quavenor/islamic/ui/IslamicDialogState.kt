package com.quavenor.islamic.ui

/** What an Islamic popup shows: progress while the commission loads, the error view, or its content. */
enum class IslamicDialogState {
    LOADING,
    ERROR,
    QUOTING
}
