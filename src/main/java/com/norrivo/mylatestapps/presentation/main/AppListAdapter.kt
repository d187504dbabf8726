/*
 * Shows app entries as RecyclerView rows and narrows them by label text. setAppEntries replaces
 * both the full list and the shown list. The filter computes a subset off the main thread, and
 * publishResults swaps it in as the shown list. Binding, item count and taps all read the shown
 * list, so positions always index filteredEntries. The sort mode only chooses which timestamp the
 * second text line shows; row order is whatever order the caller's list has. Row taps and
 * secondary-button taps are reported to the TapEventsListener with the entry under the tapped row.
 */
package com.norrivo.mylatestapps.presentation.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.norrivo.mylatestapps.R
import com.norrivo.mylatestapps.data.AppEntry
import com.norrivo.mylatestapps.data.AppSortMode
import com.norrivo.mylatestapps.utils.DateConverter
import java.util.Date

/**
 * RecyclerView adapter for the application list.
 */
class AppListAdapter(
        private var tapEventsListener: TapEventsListener,
        private var sortMode: AppSortMode) : RecyclerView.Adapter<AppListAdapter.AppEntryViewHolder>(), Filterable {

    /**
     * originalEntries is what filtering searches; filteredEntries is what the rows show. Both
     * start as the same list object.
     */
    private var originalEntries: MutableList<AppEntry> = ArrayList()
    private var filteredEntries: MutableList<AppEntry> = originalEntries

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppEntryViewHolder {

        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_element, parent, false)

        return AppEntryViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: AppEntryViewHolder, position: Int) {
        val currentEntry = filteredEntries[position]

        // Glide loads the stored icon file asynchronously, showing the default app icon while
        // loading and if loading fails.
        Glide.with(viewHolder.itemView.context)
                .setDefaultRequestOptions(
                        RequestOptions()
                                .placeholder(R.drawable.ic_app_default)
                                .error(R.drawable.ic_app_default)
                )
                .load(currentEntry.iconPath).into(viewHolder.appIcon)

        viewHolder.appTitle.text = currentEntry.label

        val context = viewHolder.itemView.context
        // LAST_UPDATE shows the time since the last update. NAME has no date of its own, so it
        // shows the install time, like FIRST_INSTALL.
        when (sortMode) {
            AppSortMode.LAST_UPDATE -> viewHolder.secondTextLine.text =
                    context.getString(R.string.main_activity_updated_date,
                            DateConverter.convertTimeElapsedFrom(context, Date(currentEntry.lastUpdateTime)))
            AppSortMode.FIRST_INSTALL, AppSortMode.NAME -> viewHolder.secondTextLine.text =
                    context.getString(R.string.main_activity_installed_date,
                            DateConverter.convertTimeElapsedFrom(context, Date(currentEntry.firstInstallTime)))
        }
    }

    override fun getItemCount(): Int {
        return filteredEntries.size
    }

    /**
     * The caller's list is used as is, without copying, for both fields, so any earlier filter
     * result is dropped until the filter runs again.
     */
    fun setAppEntries(appEntries: MutableList<AppEntry>) {
        originalEntries = appEntries
        filteredEntries = appEntries

        notifyDataSetChanged()
    }

    /**
     * Rebinding every row redraws the second line for the new mode; this does not reorder the
     * entries.
     */
    fun setSortMode(appSortMode: AppSortMode) {
        sortMode = appSortMode
        notifyDataSetChanged()
    }

    inner class AppEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appIcon: ImageView = itemView.findViewById(R.id.app_icon)
        var appTitle: TextView = itemView.findViewById(R.id.app_title)
        var secondTextLine: TextView = itemView.findViewById(R.id.second_text_view)
        /**
         * Kept only to attach the info listener below.
         */
        private val settingsButton: View = itemView.findViewById(R.id.secondary_action)

        init {
            // adapterPosition is read at tap time, so it indexes the current filtered list, not
            // the one at binding.
            // While the list is being reset the position is NO_POSITION, and the tap is dropped.
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    tapEventsListener.onStart(filteredEntries[adapterPosition])
                }
            }

            settingsButton.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    tapEventsListener.onInfo(filteredEntries[adapterPosition])
                }
            }
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // An empty text returns the full list object itself. Otherwise a label matches
                // when it contains the text regardless of case, e.g. "map" keeps "Maps" but not
                // "Camera".
                val filtered = if (constraint.toString().isEmpty()) {
                    originalEntries
                } else {
                    val arr: MutableList<AppEntry> = ArrayList()
                    for (el in originalEntries) {
                        if (el.label.toLowerCase().contains(constraint.toString().toLowerCase())) {
                            arr.add(el)
                        }
                    }
                    arr
                }

                val filterResults = FilterResults()
                // This runs on a background thread, so filteredEntries, which the view reads, is
                // only replaced in publishResults on the main thread.
                filterResults.values = filtered

                return filterResults
            }

            /**
             * Runs on the main thread and replaces only the shown list, so originalEntries stays
             * the base for the next search.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                filteredEntries = filterResults!!.values as MutableList<AppEntry>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * onStart receives the entry when its row is tapped, and onInfo when the row's secondary
     * action is tapped.
     */
    interface TapEventsListener {
        fun onStart(appEntry: AppEntry)

        fun onInfo(appEntry: AppEntry)
    }
}
