/*
 * Shows a searchable list of the countries and document types that the current ID credential
 * supports, with a retake button that returns the user to capturing. createLayout inflates the
 * view and then feeds the credential's countries into a flat item list for the RecyclerView
 * adapter. The search box filters that adapter on every keystroke and, when accessibility is on,
 * announces whether anything matched. The shared view model provides the credential and the
 * current scan part, and the reject handler uses that part to choose the button label and perform
 * the retake.
 */
package com.ixrerex.defaultui.view

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.ixrerex.core.data.country.Country
import com.ixrerex.defaultui.R
import com.ixrerex.sdk.credentials.IxrerexIDCredential
import com.ixrerex.sdk.handler.IxrerexRejectHandler
import java.util.Collections
import ixrerex.dui.CalculatorUseCase
import ixrerex.dui.IxrerexViewModel

class SupportedDocumentsFragment : BaseFragment() {

    /**
     * Scoped to the activity, so this fragment reads the same credential and scan state as the
     * other screens.
     */
    private val ixrerexViewModel: IxrerexViewModel by activityViewModels()
    private var recyclerView: RecyclerView? = null
    private var rejectButton: MaterialButton? = null
    private var rejectHandler: IxrerexRejectHandler = IxrerexRejectHandler()
    private var searchView: SearchView? = null
    private var supportedDocumentsAdapter: SupportedDocumentsAdapter? = null
    override fun createLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.ixrerex_fragment_supported_documents, container, false)
        recyclerView = view.findViewById(R.id.rv_supported_documents_list)
        rejectButton = view.findViewById<MaterialButton>(R.id.btn_id_retry)?.apply {
            visibility = View.VISIBLE
            setOnClickListener { retakeImage() }
        }
        view.findViewById<AppCompatTextView>(R.id.tv_country_selection_title)?.apply {
            CalculatorUseCase.setAccessibilityHeading(this)
        }
        searchView = view.findViewById(R.id.sv_search)

        // A credential of any other type falls through as null, which yields an empty list and no
        // adapter.
        val credential = ixrerexViewModel.credential as? IxrerexIDCredential
        val countryDocumentList = getCountryDocumentList(credential)

        recyclerView?.let { recyclerView ->
            initAdapter(recyclerView, countryDocumentList)
            decorateRecyclerView(recyclerView)
        }

        searchView?.let { searchView ->
            initSearchView(searchView)
        }

        initRejectHandler()
        return view
    }

    /**
     * The announcement is posted so it runs after the current message and reads the adapter's item
     * count at that point. A missing adapter counts as zero results, and an empty query announces
     * nothing.
     */
    private fun announceSearchAccessibility(searchView: SearchView, query: String) {
        if (CalculatorUseCase.isAccessibilityEnabled(context) && query.isNotEmpty()) {
            searchView.post {
                val resultText = if ((supportedDocumentsAdapter?.itemCount ?: 0) > 0) {
                    "${getString(R.string.ixrerex_search_completed_for_country)} $query"
                } else {
                    getString(R.string.ixrerex_no_results_found)
                }
                CalculatorUseCase.announceForAccessibility(searchView, resultText)
            }
        }
    }

    private fun decorateRecyclerView(recyclerView: RecyclerView) {
        FastScrollerDecorator(recyclerView)
    }

    /**
     * Flattens countries into header rows and document rows. A header row is marked with document
     * id 0. Example: a country whose physical documents have types A, A and B yields three items:
     * the country row, then A and B, because distinctBy drops the repeated type. With no
     * credential or no supported countries, the list is empty.
     */
    private fun getCountryDocumentList(credential: IxrerexIDCredential?): List<SupportedDocumentsItem> {
        val supportedCountries = credential?.supportedCountries ?: return emptyList()
        return Collections.unmodifiableList(supportedCountries.flatMap { countryCode ->
            val country = Country(countryCode, localize)
            //first item is the country item itself
            listOf(SupportedDocumentsItem(country, 0)) +
                    //followed by one item per distinct document type of that country
                    credential.getPhysicalDocumentsForCountry(countryCode)
                        .distinctBy { it.type }.map {
                            SupportedDocumentsItem(country, getStringID(it.type))
                        }
        })
    }

    private fun initAdapter(recyclerView: RecyclerView, countryDocumentList: List<SupportedDocumentsItem>) {
        // With no items, no adapter or layout manager is set, so supportedDocumentsAdapter stays
        // null and search filtering does nothing.
        if (countryDocumentList.isEmpty()) {
            return
        }
        supportedDocumentsAdapter = SupportedDocumentsAdapter(countryDocumentList)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = supportedDocumentsAdapter
    }

    private fun initRejectHandler() {
        val scanPart = ixrerexViewModel.currentScanPart()
        scanPart?.let { rejectHandler.attach(it) }
        // Exactly one attached part gives the "retake one" label. Any other count, including zero
        // when there is no current scan part, gives "retake both".
        if (rejectHandler.parts.size == 1) {
            rejectButton?.setText(R.string.ixrerex_error_button_retake_one)
        } else {
            rejectButton?.setText(R.string.ixrerex_error_button_retake_both)
        }
    }

    private fun initSearchView(searchView: SearchView) {
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning false leaves submit handling to SearchView, because filtering already
                // happens as the text changes.
                return false
            }

            override fun onQueryTextChange(text: String): Boolean {
                supportedDocumentsAdapter?.updateViewWithFiltering(text)
                announceSearchAccessibility(searchView, text)
                return true
            }
        })
        // The field is expanded while it has focus and collapsed to its icon when focus leaves.
        searchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            searchView.isSelected = hasFocus
            searchView.isIconified = !hasFocus
        }
        // The close-button description is set in a posted block, deferring it until after the
        // current message.
        searchView.post {
            searchView.findViewById<ImageView?>(androidx.appcompat.R.id.search_close_btn)?.contentDescription =
                getString(R.string.ixrerex_clear_search)
        }
        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            ?.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Reporting the SearchView class name and a combined description makes assistive
                // services describe the text field as a search bar.
                info.className = SearchView::class.java.name

                info.contentDescription =
                    "${getString(R.string.ixrerex_idtype_countrysearch_search)} ${getString(R.string.ixrerex_search_bar)}"
                // hintText exists only from API 30. Blanking it there keeps the hint from being
                // read in addition to the description.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                    info.hintText = ""
                }
            }
        }
    }

    private fun retakeImage() {
        rejectHandler.retake()
        callback?.retakeImage()
    }

    /**
     * The view references are dropped here because the views are gone once this returns. The edit
     * text's delegate is an inner object that holds this fragment, so it is also cleared.
     */
    override fun onDestroyView() {
        rejectButton = null
        recyclerView = null
        searchView?.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)?.accessibilityDelegate =
            null
        searchView = null
        super.onDestroyView()
    }
}
