/*
 * Handles a spinner selection by storing the chosen item's id as the app-wide selected profile id.
 * It then reloads the fragment's watch list in a coroutine.
 */
package com.projects.fixtrade.controller.Fragments

import android.view.View
import android.widget.AdapterView
import androidx.lifecycle.lifecycleScope
import com.projects.fixtrade.controller.Adapters.AdapterGeneralSpinner
import com.projects.fixtrade.controller.MyApplication
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SpinnerItemSelectedListener(private val adapter : Ref.ObjectRef<AdapterGeneralSpinner>, private val fragment: FragmentWatchList) :
    AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // The adapter is read from the Ref when an item is selected, so a later replacement is
        // used; a null item throws.
        adapter.element.getItem(position)!!.apply {
            // the selected item's id, not the row id passed to this listener
            MyApplication.selectedProfileId = this.id.toString()
            // Launched in lifecycleScope, so the reload is cancelled once the fragment's lifecycle
            // is destroyed.
            fragment.lifecycleScope.launch { fragment.getWatchList() }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }
}
