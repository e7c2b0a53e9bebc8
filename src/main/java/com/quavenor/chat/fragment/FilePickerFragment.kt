/*
 * Shows a folder-browsing list backed by FilePickerViewModel and hands a chosen file to
 * onFileSelected before popping itself off the back stack. Tapping a folder opens it in the view
 * model, and pressing back climbs one level until ROOT_FOLDER, where it leaves the screen. The
 * screen also leaves at once when no callback was set, or when the read-permission check reports
 * denial on start.
 */
package com.quavenor.chat.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.chat.component.ReadPermissionTracker
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.SystemUiSubstitude
import databinding.ChatFragmentFilePickerBinding
import gb.FileListAdapter
import mb.FilePickerViewModel
import ui.BindingInflater
import zc.RecyclerViewSetup
import java.io.File

class FilePickerFragment : IQFragment() {

    companion object {
        val TAG: String = FilePickerFragment::class.java.name
    }

    var onFileSelected: ((File) -> Unit)? = null

    lateinit var viewModel: FilePickerViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Without a callback a chosen file would go nowhere, so the fragment pops itself and
        // creates no view; onFileSelected must therefore be set before the view is created.
        if (onFileSelected == null) {
            navigateBack()
            return null
        }
        lifecycle.addObserver(SystemUiSubstitude(activity))
        viewModel = ViewModelProvider(this).get(FilePickerViewModel::class.java)
        val binding = BindingInflater.inflateBinding(
            this,
            R.layout.chat_fragment_file_picker,
            container,
            false
        ) as ChatFragmentFilePickerBinding
        val adapter = FileListAdapter { item ->
            if (item.file.isDirectory)
                viewModel.openFolder(item.file)
            else {
                onFileSelected?.invoke(item.file)
                navigateBack()
            }
        }
        viewModel.files.observe(viewLifecycleOwner, AdapterListObserver(adapter))
        viewModel.isRootFolder.observe(viewLifecycleOwner, AdapterFlagObserver(adapter))
        viewModel.openFolder(FilePickerViewModel.ROOT_FOLDER)
        binding.fileList.adapter = adapter
        RecyclerViewSetup.setup(binding.fileList)

        binding.back.setOnClickListener {
            navigateBack()
        }
        // Registered during view creation, so the check runs at the following ON_START and on each
        // later start; a denial closes the picker.
        lifecycle.addObserver(ReadPermissionTracker(object :
            ReadPermissionTracker.PermissionCallback {
            override fun onPermissionDenied() {
                navigateBack()
            }

            override fun onPermissionGranted() {
                // Do nothing
            }
        }))
        return binding.root
    }

    /**
     * Always returns true, so every back press is consumed here: it opens parentFile while
     * currentFolder's path differs from ROOT_FOLDER's path, and only pops at the root.
     */
    override fun onBackPressed(manager: FragmentManager): Boolean {
        if (viewModel.currentFolder.path != FilePickerViewModel.ROOT_FOLDER.path) {
            viewModel.openFolder(viewModel.currentFolder.parentFile)
        } else {
            navigateBack()
        }
        return true
    }

    fun navigateBack() {
        parentFragmentManager.popBackStack()
    }
}
