/*
 * Builds a tabbed video screen in which each tab pages to a YoutubeVideosFragment for one search
 * key. configureTabLayout makes a fixed list of seven categories from a prefix string resource. It
 * adds one tab per category in list order and gives the pager an adapter over the same list, so
 * tab index, page position and list index all match. Two listeners keep the pager and the tabs in
 * step in both directions. Ads appear only when the enableYoutubeAd flag in AdsPrefs config is on,
 * both as a banner and when a tab is selected.
 */
package com.zenritor.business.ui.youtubevideos

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.zenritor.business.BaseActivity
import com.zenritor.business.R
import com.zenritor.business.app.Injection
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.VideoCategory
import com.google.android.material.tabs.TabLayout

class VideoCategoriesMainActivity : BaseActivity() {
    private val repo = Injection.provideRepository()
    private var mFragments: List<YoutubeVideosFragment> = mutableListOf()
    /**
     * These getters look the views up again on every access, so they only work after
     * setContentView.
     */
    private val view_pager: ViewPager get() = findViewById(R.id.view_pager)
    private val tab_layout: TabLayout get() = findViewById(R.id.tab_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_tab_and_pager_with_progress)
        fetchVideoCategories()
        title = getString(R.string.app_name) + ": Videos"
        if (AdsPrefs.getConfigData().enableYoutubeAd) {
            var linLay = findViewById<LinearLayout>(R.id.linLay)
            loadBannerAd(linLay)
        }
        // The shared layout's global refresh button and progress bar are hidden, and nothing in
        // this screen shows them again.
        var btnGlobal = findViewById<TextView>(R.id.btnRefreshGlobal)
        var progressBarGlobal = findViewById<ProgressBar>(R.id.progressBarGlobal)
        progressBarGlobal.visibility = View.GONE
        btnGlobal.visibility = View.GONE
        // The screen is locked to portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun fetchVideoCategories(){
        configureTabLayout(listOf())
    }


    private fun configureTabLayout(videoCategories: List<VideoCategory>) {
        // With a prefix of "X", the Music tab shows "X Music" and searches "X Music", while the
        // Songs tab searches "X song".
        var prefix = getString(R.string.app_search_prefix)
        val categories = listOf(
            VideoCategory("$prefix Full Movies", "$prefix full movie"),
            VideoCategory("$prefix Tik Tok", "$prefix tik tok"),
            VideoCategory("$prefix Funny", "$prefix funny videos"),
            VideoCategory("$prefix Latest News", "$prefix latest news"),
            VideoCategory("$prefix Music", "$prefix Music"),
            VideoCategory("$prefix New Movies", "$prefix new movie"),
            VideoCategory("$prefix Songs", "$prefix song")

        )
        // Tabs are added in list order, so tab i and page i both stand for categories[i].
        categories.forEach {
            findViewById<TabLayout>(R.id.tab_layout).addTab(
                findViewById<TabLayout>(R.id.tab_layout).newTab().setText(it.displayName)
            )
        }
        supportFragmentManager.fragments.clear()
        view_pager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                // FragmentPagerAdapter calls this only for a position that has no fragment yet,
                // and each fragment gets only its category's search key.
                return YoutubeVideosFragment.newInstance(
                    categories[position].searchKey
                )
            }

            override fun getCount(): Int {
                return categories.size
            }
        }
        // Swiping the pager updates the selected tab.
        view_pager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                tab_layout
            )
        )
        // Tapping a tab moves the pager, which together with the listener above keeps both views
        // in sync.
        tab_layout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (AdsPrefs.getConfigData().enableYoutubeAd) {
                    // The callback passed is empty, so the page switch below does not depend on
                    // it.
                    showAdWithCallback { }
                }
                view_pager.currentItem = tab!!.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

    }

}
