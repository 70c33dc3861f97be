/*
 * Shows category strings as rows of a RecyclerView and hands the category of a tapped row to the
 * listener. The adapter keeps the very list it was built with, so updateCategories changes that
 * list in place and redraws every row.
 */
package com.zenritor.business.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.R
import com.zenritor.business.app.inflate

class FilterDialogAdapter(private val categories: MutableList<String>, val listener: FilterDialogAdapterListener) : RecyclerView.Adapter<FilterDialogAdapter.ViewHolder>() {

    interface FilterDialogAdapterListener {
        fun clickedCategory(category: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_filter))
    }

    override fun getItemCount() = categories.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(categories[position])
    }

    fun updateCategories(categories: List<String>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(category: String) {
            itemView.findViewById<TextView>(R.id.txtCategory).text = category
            // A fresh listener is set on each bind, so a reused row reports the category it shows
            // now.
            itemView.setOnClickListener {
                listener.clickedCategory(category)
            }
        }
    }
}
