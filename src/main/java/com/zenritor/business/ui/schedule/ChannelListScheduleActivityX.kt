package com.zenritor.business.ui.schedule

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.R

/**
 * Shows the shared filterAdapter in a new dialog; the dialog is kept in the activity's dialog
 * field.
 */
fun ChannelListScheduleActivity.showFilterDialog(){
    var builder=AlertDialog.Builder(this)
    var dialogView=layoutInflater.inflate(R.layout.dialog_filter,null)
    builder.setView(dialogView)
    dialogView.findViewById<RecyclerView>(R.id.recyclerFilter).layoutManager=LinearLayoutManager(this)
    dialogView.findViewById<RecyclerView>(R.id.recyclerFilter).adapter=filterAdapter
    // The same adapter is reused for every dialog, so it is refreshed before each one is shown.
    filterAdapter.notifyDataSetChanged()
    builder.setTitle("Select category")
    dialog=builder.create()
    dialog.show()
}
