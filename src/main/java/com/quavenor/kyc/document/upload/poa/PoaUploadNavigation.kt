package com.quavenor.kyc.document.upload.poa

import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.connect.http.MimeType
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.AttachmentLoader
import com.quavenor.kyc.document.upload.selecttype.KycDocsTypeFragment
import com.quavenor.kyc.navigator.KycNavigatorFragment
import com.quavenor.kyc.selection.KycSelectionViewModel
import di.AppSchedulers
import io.reactivex.Single
import java.io.File

/** Where the proof-of-address upload list goes: the file picker, a file's preview, the leave question, back to the steps. */
class PoaUploadNavigation {

    /** Opens the system's document picker (pictures and PDFs, several at once); the picked files go to [onPicked]. */
    fun openFilePicker(onPicked: (List<FileData>) -> Unit): (IQFragment) -> Unit = { f ->
        val picker = PoaFilePickerFragment()
        picker.onPicked = onPicked
        f.childFragmentManager.beginTransaction().add(picker, PoaFilePickerFragment.TAG).commit()
    }

    /** Shows an uploaded picture (loaded from the service with the session's cookies). */
    fun openImagePreview(url: String, id: String?): (IQFragment) -> Unit = { f ->
        val image = ImageView(f.requireContext()).apply { contentDescription = id }
        val dialog = AlertDialog.Builder(f.requireContext()).setView(image).setPositiveButton(android.R.string.ok, null).show()
        Single.create(AttachmentLoader(url, 100f)).subscribeOn(AppSchedulers.io).observeOn(AppSchedulers.ui)
            .subscribe({ if (dialog.isShowing) image.setImageBitmap(it as Bitmap) }, { dialog.dismiss() })
    }

    /** Asks whether to leave the list unsent; Leave goes back to the document-type chooser. */
    fun openLeaveConfirmation(): (IQFragment) -> Unit = { f ->
        AlertDialog.Builder(f.requireContext())
            .setMessage(R.string.kyc_poa_leave_title)
            .setPositiveButton(R.string.kyc_poa_leave) { _: android.content.DialogInterface, _: Int -> if (f.isAdded) f.parentFragmentManager.popBackStack() }
            .setNegativeButton(R.string.kyc_poa_stay, null)
            .show()
    }

    /** Leaves the step's screens (the chooser and the list): the flow's steps show again. */
    fun finish(): (IQFragment) -> Unit = { f ->
        val navigator = KycNavigatorFragment.find(f)
        navigator.childFragmentManager.popBackStack(KycDocsTypeFragment.TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        KycSelectionViewModel.get(navigator).dialogLive.value = true
    }
}

/** Runs the system's document picker once for the upload list, then leaves. */
class PoaFilePickerFragment : Fragment() {

    /** Kept in the picker's view model, so the picker made again by a rotation still hands the files on. */
    var onPicked: ((List<FileData>) -> Unit)? = null

    class Kept : ViewModel() {
        var onPicked: ((List<FileData>) -> Unit)? = null
    }

    private val picker = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        val files = uris.mapNotNull { fileData(it) }
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        if (files.isNotEmpty()) onPicked?.invoke(files)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val kept = ViewModelProvider(this)[Kept::class.java]
        if (onPicked != null) kept.onPicked = onPicked else onPicked = kept.onPicked
        if (savedInstanceState == null) picker.launch(MIME_TYPES)
    }

    /** The picked file's name, type and size (a file of another type is left out). */
    private fun fileData(uri: Uri): FileData? {
        val resolver = requireContext().contentResolver
        var name: String? = null
        var size = -1L
        if (uri.scheme == "file") {
            val file = File(uri.path.orEmpty())
            name = file.name
            size = file.length()
        } else {
            resolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    c.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it >= 0 }?.let { name = c.getString(it) }
                    c.getColumnIndex(OpenableColumns.SIZE).takeIf { it >= 0 }?.let { size = c.getLong(it) }
                }
            }
        }
        val fileName = name ?: uri.lastPathSegment ?: return null
        val mime = resolver.getType(uri) ?: when (fileName.substringAfterLast('.', "").lowercase()) {
            "pdf" -> MimeType.PDF.value
            "png" -> MimeType.PNG.value
            "jpg", "jpeg" -> MimeType.JPEG.value
            else -> return null
        }
        val type = when (mime) {
            MimeType.PDF.value -> FileType.PDF
            MimeType.PNG.value -> FileType.PNG
            MimeType.JPEG.value -> FileType.JPG
            else -> return null
        }
        return FileData(uri, fileName, type, mime, size, null)
    }

    companion object {
        const val TAG = "PoaFilePickerFragment"
        val MIME_TYPES = arrayOf(MimeType.JPEG.value, MimeType.PNG.value, MimeType.PDF.value)
    }
}
