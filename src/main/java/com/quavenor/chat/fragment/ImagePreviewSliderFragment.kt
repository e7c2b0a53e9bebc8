/*
 * Shows a full-screen swipeable gallery of chat images where the user can mark images as
 * attachments and send them. newInstance stores everything in fields on a retained instance, and
 * onCreateView then builds a ViewPager whose pages load through one shared Picasso instance,
 * decoded no larger than the screen. The pager position goes into currentPosition, whose observer
 * keeps the selector check mark in step with the shown image. The shared SelectionState drives the
 * counter text and decides whether the current image or all selected images are sent. Sending
 * hands the files to the callback and pops the back stack through the file picker entry.
 */
package com.quavenor.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.transition.Transition
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import attachment.ChatImage
import attachment.SelectionState
import com.quavenor.chat.R
import com.quavenor.chat.viewmodel.AttachmentPickerViewModel
import com.quavenor.core.showToast
import com.quavenor.core.ui.fragment.IQFragment
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import databinding.PreviewBinding
import drawable.WrapperDrawable
import mi.TransitionAnimatable
import preview.ImagePreviewTransition
import unnamed.ClickListener
import utils.hostFragmentManager
import utils.inflateBinding
import java.io.File
import kotlin.math.roundToInt

/**
 * A fragment for displaying gallery of images to create a message
 */
class ImagePreviewSliderFragment : IQFragment() {

    companion object {
        val TAG = ImagePreviewSliderFragment::class.java.name

        /**
         * Creates new fragment
         * @param chatName user name or group chat name
         * @param images image gallery
         * @param current current position in gallery
         * @param getPreview proxy method for getting thumbnail images from an adapter
         * @param getSelector proxy method for getting selection control from an adapter
         * @param onSend callback for sending images
         */
        fun newInstance(
                chatName: String,
                images: List<ChatImage>,
                current: Int = 0,
                getPreview: (ChatImage) -> ImageView?,
                getSelector: (ChatImage) -> ImageView?,
                onSend: (List<File>) -> Unit
        ): ImagePreviewSliderFragment =
                ImagePreviewSliderFragment().apply {
                    // The images, callbacks and position live only in fields, not in arguments, so
                    // retaining the instance is what keeps them across configuration changes. A
                    // fragment rebuilt without them is closed in onCreateView.
                    retainInstance = true
                    this.chatName = chatName
                    this.images = images
                    // Seeds currentPosition before any view exists, because onCreateView reads it
                    // with !! as the pager's start page.
                    this.currentPosition.value = current
                    this.previewProvider = getPreview
                    this.selectorProvider = getSelector
                    this.sendCallback = onSend
                }
    }

    /**
     * Holds the decode bounds for pages. Equality uses both dimensions and hashCode is
     * 31*width+height, so Size(2, 3) hashes to 65 and equals any other Size(2, 3).
     */
    private class Size(val width: Int, val height: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Size) return false

            if (width != other.width) return false
            if (height != other.height) return false

            return true
        }

        override fun hashCode(): Int {
            var result = width
            result = 31 * result + height
            return result
        }

        override fun toString(): String = "Size(w=$width, h=$height)"
    }

    /**
     * Builds one page view per image on demand. The view itself is returned as the page key, so
     * isViewFromObject just compares the key with the view and destroyItem casts the key back to a
     * View to remove it.
     */
    private class ImagePagerAdapter(private val displayer: (ChatImage) -> RequestCreator, private val images: List<ChatImage>)
        : PagerAdapter() {

        override fun isViewFromObject(view: View, indexObject: Any): Boolean = view == indexObject

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getCount(): Int = images.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
                AppCompatImageView(container.context).apply {
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
                    // Tags the page with its ChatImage, so code holding only the view can tell
                    // which image it shows.
                    val item = images[position].also {
                        tag = it
                    }
                    // displayer returns a request already resized to the screen, and no load
                    // callback is passed.
                    displayer.invoke(item).into(this, null)
                }.also {
                    container.addView(it)
                }
    }

    private class SelectClickListener(
            private val binding: PreviewBinding,
            private val fragment: ImagePreviewSliderFragment
    ) : ClickListener(0) {

        override fun onClicked(v: View) {
            with(fragment) {
                // The pager's current item indexes images directly, because the adapter creates
                // one page per list entry in the same order.
                val item = images[binding.pager.currentItem]
                // In state 3 only images that are already selected can be toggled
                if (SelectionState.state.value == 3 && !item.isSelected) {
                    showToast(1, getString(R.string.error_file_too_large))
                } else {
                    viewModel.toggleImageAttachment(item)
                    // The check mark is flipped locally here instead of being reread from the
                    // item's isSelected.
                    binding.selector.isSelected = !binding.selector.isSelected
                }
            }
        }
    }

    private class SendClickListener(
            private val binding: PreviewBinding,
            private val fragment: ImagePreviewSliderFragment
    ) : ClickListener(0) {
        override fun onClicked(v: View) {
            with(fragment) {
                // With nothing selected the image currently shown is sent
                if (SelectionState.state.value == 0) {
                    sendCallback?.invoke(listOf(images[binding.pager.currentItem].file))
                } else {
                    sendCallback?.invoke(images.asSequence().filter { it.isSelected }.map { it.file }.toMutableList())
                }
                // Records that a send happened before the fragment is removed.
                sent = true
                // The inclusive pop removes the file picker entry and everything above it,
                // including this preview, so both screens close after sending.
                hostFragmentManager().popBackStack(FilePickerFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    private class PageSelectionListener(
            private val binding: PreviewBinding,
            private val fragment: ImagePreviewSliderFragment
    ) : ViewPager.SimpleOnPageChangeListener() {

        override fun onPageSelected(position: Int) {
            fragment.apply {
                // Publishing the position also triggers SelectorStateUpdater, and the next line
                // sets the check mark for the new page directly.
                currentPosition.value = position
                binding.selector.isSelected = images[position].isSelected
            }
        }
    }

    /**
     * Observes SelectionState and shows the value as a pluralised count followed by the chat name.
     * A value of 0 is shown as 1, matching the send button, which sends the single visible image
     * when nothing is selected. A value of 4 renders the quantity string for 4.
     */
    private class CounterTextUpdater(
            private val binding: PreviewBinding,
            private val fragment: ImagePreviewSliderFragment
    ) : (Int?) -> Unit {

        override fun invoke(value: Int?) {
            // Null values from the LiveData are ignored.
            value ?: return

            val count = if (value == 0) 1 else value
            binding.counter.text = fragment.getString(
                    R.string.chat_image_preview_counter_text,
                    fragment.resources.getQuantityString(R.plurals.chat_image_preview_counter, count, count),
                    fragment.chatName
            )
        }
    }

    /**
     * Observes currentPosition, treating its value as a page index and setting the check mark from
     * that image's isSelected.
     */
    private class SelectorStateUpdater(
            private val binding: PreviewBinding,
            private val fragment: ImagePreviewSliderFragment
    ) : (Int?) -> Unit {

        override fun invoke(state: Int?) {
            state ?: return

            binding.selector.isSelected = fragment.images[state].isSelected
        }
    }

    private lateinit var binding: PreviewBinding
    private lateinit var viewModel: AttachmentPickerViewModel

    private var sent: Boolean = false
    private var previewProvider: ((ChatImage) -> ImageView?)? = null
    private var selectorProvider: ((ChatImage) -> ImageView?)? = null
    private var picasso: Picasso? = null

    private var sendCallback: ((List<File>) -> Unit)? = null
    private var chatName: String = ""
    private var images: List<ChatImage> = listOf()
    private val currentPosition = MutableLiveData<Int>()

    private lateinit var pendingImage: ChatImage
    private lateinit var pendingSelection: ChatImage

    private val previewObserver = { image: ChatImage? ->
        if (image != null) {
            pendingImage = image
            previewProvider?.invoke(image)?.let { targetView ->
                picasso?.load(image.file)?.into(targetView)
            }
        }
    }

    private val selectorObserver = { image: ChatImage? ->
        if (image != null) {
            pendingSelection = image
            selectorProvider?.invoke(image)?.let { view ->
                view.isSelected = image.isSelected
            }
        }
    }

    private val sizeObserver = { _: Size ->
        if (this::pendingImage.isInitialized) previewObserver.invoke(pendingImage)
        if (this::pendingSelection.isInitialized) selectorObserver.invoke(pendingSelection)
    }

    override fun createTransitionAnimatable(): TransitionAnimatable = object : TransitionAnimatable {

        override fun createEnterTransition(): Transition = ImagePreviewTransition(this@ImagePreviewSliderFragment, true)

        override fun createExitTransition(): Transition = ImagePreviewTransition(this@ImagePreviewSliderFragment, false)

        override fun createReenterTransition(): Transition = ImagePreviewTransition(this@ImagePreviewSliderFragment, true)

        override fun createReturnTransition(): Transition = ImagePreviewTransition(this@ImagePreviewSliderFragment, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only newInstance fills these fields, so an empty list or a missing callback means the
        // fragment was created some other way. In that case it pops back through the picker and
        // returns no view.
        if (images.isEmpty() || sendCallback == null) {
            hostFragmentManager().popBackStack(FilePickerFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return null
        }

        binding = inflateBinding(R.layout.chat_image_preview_slider, container, false) as PreviewBinding
        viewModel = AttachmentPickerViewModel.get()

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, while the
        // retained fragment itself lives on.
        SelectionState.state.observe(viewLifecycleOwner, IQFragment.LambdaObserver(CounterTextUpdater(
                binding, this@ImagePreviewSliderFragment)))

        binding.root.background = WrapperDrawable(binding.root.background)

        // Not null here, because reaching this point means newInstance ran and set the start
        // position.
        currentPosition.value!!.also { startPosition ->
            val scale = 1f
            var cachedSize: Size? = null

            // Screen size scaled once and reused for every page
            fun screenSize(): Size = cachedSize ?: resources.displayMetrics.let { metrics ->
                Size(
                        (metrics.widthPixels * scale).roundToInt(),
                        (metrics.heightPixels * scale).roundToInt()
                )
            }.also { cachedSize = it }

            var loader: Picasso? = null
            // One Picasso instance is built on first use, kept in the picasso field for later
            // views and cached in loader. Each page is decoded no larger than the screen. For
            // example, on a 1080x1920 screen this gives resize(1080, 1920) with centerInside.
            val displayer = { image: ChatImage ->
                val size = screenSize()
                (loader ?: (picasso ?: Picasso.Builder(requireContext()).build().also { picasso = it }).also { loader = it })
                        .load(image.file)
                        .resize(size.width, size.height)
                        .centerInside()
            }

            binding.pager.apply {
                adapter = ImagePagerAdapter(displayer, images)
                // currentItem is set after the adapter, so the pager opens on the requested image.
                // The listener is added afterwards, so this initial jump does not go through
                // PageSelectionListener.
                currentItem = startPosition
                addOnPageChangeListener(PageSelectionListener(binding, this@ImagePreviewSliderFragment))
            }
        }

        // LiveData hands the already-set start position to this new observer once the view
        // lifecycle is active, which sets the initial check mark.
        currentPosition.observe(viewLifecycleOwner, IQFragment.LambdaObserver(SelectorStateUpdater(
                binding, this@ImagePreviewSliderFragment)))

        binding.btnSend.setOnClickListener(SendClickListener(binding, this))
        binding.selector.setOnClickListener(SelectClickListener(binding, this))

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Picasso instance built by the displayer. Clearing the field makes any later
        // displayer build a fresh instance instead of reusing the stopped one.
        picasso?.shutdown()
        picasso = null
    }
}
