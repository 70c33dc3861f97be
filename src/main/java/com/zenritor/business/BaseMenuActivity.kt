/*
 * Adds a navigation drawer on top of the ad-aware base screen. Subclasses must call setupDrawers
 * before the toolbar or a drawer item is used, because drawerLayout and navView are lateinit and
 * would throw if read first. setupDrawers turns the action-bar home button into a menu icon,
 * routes drawer items to rating, store, share, privacy and video screens, and keeps isDrawerOpen
 * in step through a drawer listener. onOptionsItemSelected reads that flag to decide whether a
 * home tap opens or closes the drawer.
 */
package com.zenritor.business

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.MenuItem
import android.view.View

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.ui.youtubevideos.VideoCategoriesMainActivity
import com.google.android.material.navigation.NavigationView

import org.jetbrains.anko.browse
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity

abstract class BaseMenuActivity: BaseActivity() {


    /**
     * Set only by the drawer listener's opened and closed events, so it changes when a drawer
     * finishes moving, not while it slides.
     */
    var isDrawerOpen = false
    lateinit var drawerLayout: DrawerLayout
    lateinit var navView: NavigationView

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // Home tap toggles: opens the start drawer when closed, otherwise closes all drawers;
            // true marks the event as handled.
            android.R.id.home -> {
                if(!isDrawerOpen) {
                    drawerLayout.openDrawer(GravityCompat.START)
                }
                else
                    drawerLayout.closeDrawers()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

     fun setupDrawers(nView: NavigationView, dView: DrawerLayout) {
         navView = nView
         drawerLayout = dView
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_menu)
        }
        // Every tapped item is checked, its action runs, the drawer closes, and returning true
        // keeps the item shown as selected.
        nView.setNavigationItemSelectedListener{ menuItem ->
            // set item as selected to persist highlight
            menuItem.isChecked = true
            // close drawer when item is tapped
            when(menuItem.itemId) {
                R.id.nav_rate -> {
                    rateApp()
                }
                R.id.nav_other_apps -> {
                    browse("https://play.google.com/store/apps/developer?id=Example+Developer")
                }
                R.id.nav_share -> {
                    share("Check out this cool app. https://play.google.com/store/apps/details?id=$packageName")
                }
                R.id.nav_privacy -> {
                    val appName = getString(R.string.app_name)
                    val creatorName = "Example Developer."
                    // App name and creator name are inserted into the query as they are, without
                    // URL encoding.
                    val url = "https://policies.example/policy?a=$appName&d=$creatorName"
                    browse(url)
                }

                R.id.nav_video -> {
                    // When the remote config has showVideo false, the tap only closes the drawer.
                    if (AdsPrefs.getConfigData().showVideo) {
                        startActivity<VideoCategoriesMainActivity>()
                    }
                }
            }
            drawerLayout.closeDrawers()
            true
        }

        dView.addDrawerListener( object : DrawerLayout.DrawerListener {
            override fun onDrawerOpened(drawerView: View) {
                isDrawerOpen = true
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerClosed(drawerView: View) {
                isDrawerOpen = false
            }

            override fun onDrawerStateChanged(newState: Int) {}

        })
    }

    /**
     * Opens the store app via the market scheme; if no app can handle it,
     * ActivityNotFoundException falls back to the web store page for the same package.
     */
    private fun rateApp() {
        val uri = Uri.parse("market://details?id=" + packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        var flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        // The combined flags are added only on API 21 and above, so on older devices the market
        // intent carries no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags = flags or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
            goToMarket.addFlags(flags)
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
}
