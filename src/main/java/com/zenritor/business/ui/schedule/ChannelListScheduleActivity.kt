/*
 * Lists channels fetched through MainViewModel and lets the user narrow them by a search query or
 * by a genre picked in a dialog. Tapping a channel opens its schedule screen after an ad. The
 * unfiltered result of the last successful fetch is kept in channels, and both search and filter
 * derive from it and push the result into the adapter, so clearing either restores the full list.
 * The genre dialog depends on a finished fetch, because its categories come from the fetched
 * genres and the menu skips it while channels is empty. The screen also sets up the drawer, banner
 * ad, rating, sharing and an exit confirmation.
 */
package com.zenritor.business.ui.schedule

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.BaseMenuActivity
import com.zenritor.business.R
import com.zenritor.business.ViewModel.MainViewModel
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.Channel
import com.zenritor.business.model.Either
import com.zenritor.business.model.Status
import com.zenritor.business.ui.main.FilterDialogAdapter
import com.zenritor.business.ui.main.MainChannelListAdapter
import com.zenritor.business.ui.youtubevideos.VideoCategoriesMainActivity
import org.jetbrains.anko.browse
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

class ChannelListScheduleActivity : BaseMenuActivity(),
    MainChannelListAdapter.MainChannelListAdapterListener,
    FilterDialogAdapter.FilterDialogAdapterListener {
    private lateinit var mainViewModel: MainViewModel
    private val adapter = MainChannelListAdapter(ArrayList(), this)
    /**
     * Its categories are filled in getChannels, and its clicks arrive in clickedCategory.
     */
    val filterAdapter = FilterDialogAdapter(ArrayList(), this)
    /**
     * Stays empty until a fetch succeeds.
     */
    private var channels = listOf<Channel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer)
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        findViewById<RecyclerView>(R.id.recyclerChannelList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerChannelList).adapter = adapter
        setupRefreshButton()
        getChannels()
        loadBannerAd(findViewById(R.id.linLay))
        setupDrawers(findViewById(R.id.nav_view), findViewById(R.id.drawer_layout))
        setTitle(getString(R.string.app_name))
        findViewById<Button>(R.id.btnVideos).setOnClickListener {
            // The video screen is launched only from the callback passed to showAdWithCallback.
            showAdWithCallback {
                startActivity<VideoCategoriesMainActivity>()
            }
        }
        //hide video button if config data disables videos
        if (!AdsPrefs.getConfigData().showVideo)
            findViewById<Button>(R.id.btnVideos).visibility = View.GONE
    }
    /**
     * Only "Yes" finishes the activity, and the null listener on "No" just dismisses the dialog.
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Quit")
            .setMessage("Are you sure you want to close this application?")
            .setPositiveButton("Yes"){
                    _, _-> finish()
            }
            .setNegativeButton("No",null)
            .show()
    }

    /**
     * The refresh button starts hidden and is revealed only by a failed fetch. Tapping it retries
     * the fetch, shows the progress bar and hides the button again.
     */
    private fun setupRefreshButton(){
        findViewById<TextView>(R.id.btnRefreshList).visibility = View.GONE
        findViewById<TextView>(R.id.btnRefreshList).setOnClickListener {
            // Each tap calls getChannels again, which adds one more observer on the LiveData that
            // mainViewModel.getChannels() returns.
            getChannels()
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            it.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_home, menu)
        menu.findItem( R.id.app_bar_search)?.let {
            with(it.actionView as androidx.appcompat.widget.SearchView) {
                // Reaches into the SearchView's inner text field through its appcompat id, just to
                // set the hint.
                val searchText: EditText = findViewById(R.id.search_src_text)
                searchText.hint = "Search by channel name"
                setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {
                    // Both callbacks match displayName case-insensitively against the full list,
                    // so "news" matches "BBC News". A null or empty query restores every channel.
                    // Submitting also hides the keyboard.
                    override fun onQueryTextSubmit(search: String?): Boolean {
                        if (!search.isNullOrEmpty()) {
                            val filteredChannels = channels.filter { it.displayName.contains(search, ignoreCase = true) }
                            adapter.updateChannels(filteredChannels)
                        }else{
                            adapter.updateChannels(channels)

                        }
                        val inputManager = baseContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // this@with is the SearchView, and its window token is the one the
                        // keyboard is attached to.
                        inputManager.hideSoftInputFromWindow(this@with.windowToken, 0)
                        return true
                    }

                    override fun onQueryTextChange(search: String?): Boolean {
                        if (!search.isNullOrEmpty()) {
                            val filteredChannels = channels.filter { it.displayName.contains(search, ignoreCase = true) }
                            adapter.updateChannels(filteredChannels)
                        }else{
                            adapter.updateChannels(channels)
                        }
                        return true
                    }

                })

            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_filter -> {
                // Skips the dialog until a fetch has loaded channels, since its categories would
                // otherwise be empty.
                if(channels.size!=0){
                    showFilterDialog()
                }
                true
            }
            R.id.action_video -> {
                // When videos are disabled, the item does nothing but still reports the event as
                // handled.
                if(AdsPrefs.getConfigData().showVideo)
                    startActivity<VideoCategoriesMainActivity>()

                true
            }
            R.id.action_privacy -> {
                browse(getString(R.string.privacy_policy_url))
                true
            }
            R.id.action_rate -> {
                rateApp()
                true
            }
            R.id.action_share -> {
                share("Check out this cool app. https://play.google.com/store/apps/details?id=$packageName")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    private fun rateApp() {
        // Tries the market: scheme first. If no activity can handle it, the catch block opens the
        // web store page instead.
        val uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_ACTIVITY_NEW_DOCUMENT needs API 21, hence the version check. The flags open the
            // store in a separate task that does not stay in this app's back stack.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                )
            )
        }
    }
    /**
     * This is assigned only in showFilterDialog. clickedCategory dismisses it, so a category click
     * before any dialog exists would throw UninitializedPropertyAccessException.
     */
    lateinit var dialog: Dialog

    fun getChannels() {
        // On success with non-null data, the list is stored and shown. The categories are built as
        // distinct sorted genres with "All" first, so genres [News, Movies, News] become [All,
        // Movies, News]. Any other status or null data shows a toast and reveals the refresh
        // button. The progress bar is hidden in both cases.
        mainViewModel.getChannels().observe(this, androidx.lifecycle.Observer<Either<List<Channel>>?>{
            val status = it?.status
            print(status)
            val data = it?.data
            print(data)
            if (it?.status == Status.SUCCESS && data!=null) {
                channels = data
                adapter.updateChannels(channels)
                val mutableList = data.map { channel ->  channel.channelGenre }.distinct().sorted().toMutableList()
                mutableList.add(0, "All")
                filterAdapter.updateCategories(mutableList)
            } else {
                Toast.makeText(this, "Couldn't fetch channel data! Please tap refresh button to try again!", Toast.LENGTH_LONG).show()
                findViewById<TextView>(R.id.btnRefreshList).visibility = View.VISIBLE
                // Raises the button above overlapping siblings so it stays tappable.
                findViewById<TextView>(R.id.btnRefreshList).bringToFront()
            }
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        })
    }

    /**
     * Only the display name is passed, under "channelName", so ChannelScheduleActivity has to find
     * the channel by that name.
     */
    override fun clickedChannel(channel: Channel) {
        showAdWithCallback {
            val detail = Intent(this@ChannelListScheduleActivity, ChannelScheduleActivity::class.java).apply {
                putExtra("channelName", channel.displayName)
            }
            startActivity(detail)
        }

    }

    /**
     * "All" is the label getChannels puts at index 0. Any other category must equal channelGenre
     * exactly, case included. The dismissal and filtering run only inside the ad callback.
     */
    override fun clickedCategory(category: String) {
        showAdWithCallback {
            dialog.dismiss()
            if (category == "All")
                adapter.updateChannels(channels)
            else{
                val filteredChannels = channels.filter { it.channelGenre == category }
                adapter.updateChannels(filteredChannels)
            }
        }

    }

    /**
     * A new dialog is built on each call but reuses the shared filterAdapter, and
     * notifyDataSetChanged shows the latest categories in the new RecyclerView.
     */
    fun showFilterDialog(){
        var builder=AlertDialog.Builder(this)
        var dialogView=layoutInflater.inflate(R.layout.dialog_filter,null)
        builder.setView(dialogView)
        dialogView.findViewById<RecyclerView>(R.id.recyclerFilter).layoutManager=LinearLayoutManager(this)
        dialogView.findViewById<RecyclerView>(R.id.recyclerFilter).adapter=filterAdapter
        filterAdapter.notifyDataSetChanged()
        builder.setTitle("Select category")
        dialog=builder.create()
        dialog.show()
    }

}
