package com.quavenor.charttools.instructions

import android.view.View
import android.content.Intent
import android.net.Uri
import com.squareup.picasso.Picasso
import unnamed.FragmentIndicatorInstructionsBinding
import unnamed.InstructionsViewModel

/** A tap on the video block plays the video (once it is known) in the device's player. */
internal class VideoClickListener(private val viewModel: InstructionsViewModel) : View.OnClickListener {
    override fun onClick(v: View) {
        val url = viewModel.info.videoUrl ?: return
        runCatching { v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
}

/** Shows the tab's description, image and video block (title and m:ss duration). */
internal class TextObserver(private val binding: FragmentIndicatorInstructionsBinding) : (InstructionsViewModel.Content) -> Unit {
    override fun invoke(content: InstructionsViewModel.Content) {
        binding.indicatorInstructionsDescription.text = content.description
        binding.indicatorInstructionsVideoTitle.text = content.videoTitle
        binding.indicatorInstructionsVideoDuration.text = formatDuration(content.videoDurationSec)
        content.image?.takeIf { it.isNotEmpty() }?.let { image ->
            Picasso.get().load(image).into(binding.indicatorInstructionsImage)
            Picasso.get().load(image).into(binding.indicatorInstructionsVideoIcon)
        }
    }

    companion object {
        fun formatDuration(seconds: Int): String = "%d:%02d".format(seconds / 60, seconds % 60)
    }
}

/** Loads the tab's image ahead, so it shows at once. */
internal fun bindSource(source: String?) {
    source?.takeIf { it.isNotEmpty() }?.let { Picasso.get().load(it).fetch() }
}
