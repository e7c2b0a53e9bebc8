package com.quavenor.chat.fragment

import android.text.Editable
import android.text.TextWatcher
import unnamed.FeedbackBinding

/** Keeps the feedback dialog's counter at the comment's length out of 240, and Send enabled only with a comment. */
class CommentTextWatcher(private val binding: FeedbackBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        binding.counter.text = "$length/240"
        binding.btnSend.isEnabled = s?.isNotBlank() == true
    }
}
