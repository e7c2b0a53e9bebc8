package com.quavenor.kyc.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.quavenor.core.ui.fragment.IQFragment

/** The KYC profile step: lists the profile's parts (from [KycProfileSelectionViewModel]) in the KYC flow. */
class KycProfileFragment : IQFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view as LinearLayout
        KycProfileSelectionViewModel.get(this).observeSteps { steps ->
            list.post {
                list.removeAllViews()
                steps.forEach { part ->
                    list.addView(TextView(list.context).apply {
                        text = "${part.type.name} ${part.step.stepState?.name.orEmpty()}".trim()
                    })
                }
            }
        }
    }

    companion object {
        const val TAG = "KycProfileFragment"
    }
}
