/*
 * Shows the list of installed apps and lets the user search, sort, refresh, open an app or its
 * system settings screen. onCreate sets up the remote config fetch, banner and interstitial ads,
 * the swipe refresh and the recycler; it observes the view model's app list and then starts the
 * first reload. Launching an app or its settings goes through startActivityForResult, so each
 * return lands in onActivityResult, which counts it and shows an interstitial once the count
 * reaches a threshold. That threshold and the counters live in the companion object, so they last
 * as long as the process rather than one activity instance.
 */
package com.norrivo.mylatestapps.presentation.main

import android.app.AlertDialog
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.norrivo.mylatestapps.AppHistoryApplication
import com.norrivo.mylatestapps.FirebaseAnalyticsUtils
import com.norrivo.mylatestapps.R
import com.norrivo.mylatestapps.data.AppEntry
import com.norrivo.mylatestapps.data.AppSortMode
import com.norrivo.mylatestapps.presentation.BaseActivity
import com.norrivo.mylatestapps.presentation.HelpActivity
import com.norrivo.mylatestapps.utils.RateAppDialogHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.main_activity_layout.*

class MainActivity : BaseActivity(), AppListAdapter.TapEventsListener {

    // Assigned in onCreate before the list observer and the search and sort handlers can use it.
    private lateinit var mRecyclerAdapter: AppListAdapter

    // Created on first use and then reused by every popup, each call overwriting the title,
    // message and button.
    private var mDialogBuilder: AlertDialog.Builder? = null
    // Built and cached on the first sort tap, so its checked item is read from the view model only
    // once.
    private var mSortModePopupMenu: PopupMenu? = null
    // Stays null until onCreateOptionsMenu runs, so the refresh guard skips the search check
    // before then.
    var searchView: SearchView? = null

    private val mInterstitialAd by lazy { InterstitialAd(this) }
    private val mFirebaseRemoteConfig by lazy { FirebaseRemoteConfig.getInstance() }
    private val mFirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this@MainActivity) }
    // Obtained through ViewModelProviders, so the same instance comes back when the activity is
    // recreated.
    private val mViewModel by lazy { ViewModelProviders.of(this@MainActivity).get(MainActivityViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_layout)
        setSupportActionBar(toolbar)

        // Runs before fetchRemoteConfigSettings reads the developer mode flag, so that read sees
        // it as disabled.
        mFirebaseRemoteConfig.setConfigSettings(
                FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build()
        )

        fetchRemoteConfigSettings()

        // The ad SDK is initialised before the banner loads its first request.
        MobileAds.initialize(this, getString(R.string.admob_app_id))

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

        swipeContainer.setOnRefreshListener {
            FirebaseAnalyticsUtils.fireRefreshEvent(mFirebaseAnalytics)
            // A non-empty query refuses the refresh; the spinner is switched off by hand or it
            // would keep spinning.
            searchView?.let {
                // if user is performing a search, prevent refresh
                val searchQuery = it.query
                if (!TextUtils.isEmpty(searchQuery)) {
                    Toast.makeText(
                        this,
                        R.string.main_activity_cannot_refresh_while_searching,
                        Toast.LENGTH_SHORT
                    ).show()
                    swipeContainer.isRefreshing = false
                    return@setOnRefreshListener
                }
            }

            refreshAppList()
        }
        swipeContainer.setColorSchemeResources(R.color.colorPrimary)

        // The adapter starts with the view model's sort mode, so the order matches the popup's
        // checked item.
        mRecyclerAdapter = AppListAdapter(this@MainActivity, mViewModel.sortMode)
        recyclerView.setHasFixedSize(true)

        // Check whether it is a tablet or not
        if (AppHistoryApplication.isTablet(this)) {
            // Tablets get two columns; other devices get one vertical list.
            recyclerView.layoutManager = GridLayoutManager(this, 2)
        } else {
            recyclerView.layoutManager = LinearLayoutManager(this)
        }

        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.divider_16dp)
        // If the drawable does not resolve, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            dividerItemDecoration.setDrawable(dividerDrawable)
        }
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.adapter = mRecyclerAdapter

        // Each emitted list is copied into a mutable list before it is handed to the adapter.
        mViewModel.allAppEntries.observe(this@MainActivity, Observer<List<AppEntry>> {
            mRecyclerAdapter.setAppEntries(it.toMutableList())
        })

        // Setting isRefreshing directly does not call the refresh listener, so the first reload is
        // started explicitly; refreshAppList clears the spinner on completion or on error.
        swipeContainer.isRefreshing = true
        refreshAppList()

        mInterstitialAd.adUnitId = getString(R.string.admob_interstitial_id)
        // One interstitial is requested up front so that one may be ready by the time the launch
        // count reaches the threshold.
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // After an ad is closed, the next one is requested so it can load before the
                // threshold is reached again.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
            }
        }

        // The dismiss listener is empty, so closing the rate dialog triggers nothing further here.
        val rateAppDialog = RateAppDialogHelper.getRateAppDialog(this, DialogInterface.OnDismissListener {
        })

        rateAppDialog.show()
    }

    private fun fetchRemoteConfigSettings() {
        // Developer mode was disabled in onCreate just before this call, so the 3600-second cache
        // is the value used.
        var cacheExpiration: Long = 3600 // 1 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.info.configSettings.isDeveloperModeEnabled) {
            cacheExpiration = 0
        }
        // The listener is bound to this activity; on failure the companion defaults stay in place.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(this, OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // After config data is successfully fetched, it must be activated before newly fetched
                        // values are returned.
                        mFirebaseRemoteConfig.activate()

                        // set the interstitial runs from the remote config
                        configLaunchesToInterstitial = mFirebaseRemoteConfig.getLong(KEY_INTERSTITIAL_RUNS_TO_SHOW).toInt()
                        // With the first-time flag on, the counter starts at the threshold, so the
                        // very next return from an app or settings screen can show an ad;
                        // otherwise the full count must build up from zero.
                        currentAppsAndSettingsLaunches = if (mFirebaseRemoteConfig.getBoolean(KEY_INTERSTITIAL_SHOW_FIRST_TIME))
                            configLaunchesToInterstitial
                        else
                            0
                    }
                })
    }

    // The reload runs on the io scheduler and reports back on the main thread, and the
    // subscription is handed to registerSubscription. The new list itself reaches the adapter
    // through the allAppEntries observer, not through this callback.
    private fun refreshAppList() {
        // call method inside view model to reload all apps
        registerSubscription(
            mViewModel.reloadAppList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Action {
                        // Success and error both stop the spinner, so a failed reload never leaves
                        // it running.
                        swipeContainer.isRefreshing = false
                    },
                    Consumer<Throwable> { swipeContainer.isRefreshing = false })
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_main, menu)

        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

        val searchMenuItem = menu.findItem(R.id.action_search)
        // Stored in the field so the swipe refresh guard can read the current query.
        searchView = searchMenuItem.actionView as SearchView
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        // expand the search field to full width
        searchView!!.maxWidth = Integer.MAX_VALUE


        // listening to search query text change
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves SearchView to run its default submit handling after the list
            // is filtered.
            override fun onQueryTextSubmit(query: String): Boolean {
                // filter recycler view when query submitted
                mRecyclerAdapter.filter.filter(query)
                return false
            }

            // Filtering runs on every keystroke, so clearing the text restores the full list
            // through the same filter.
            override fun onQueryTextChange(query: String): Boolean {
                // filter recycler view when text is changed
                mRecyclerAdapter.filter.filter(query)
                return false
            }
        })

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            // Each menu branch returns true once it has handled the item; unknown ids go to the
            // superclass.
            R.id.menu_help -> {
                FirebaseAnalyticsUtils.fireHelpEvent(mFirebaseAnalytics)
                startActivity(Intent(this, HelpActivity::class.java))
                true
            }
            R.id.menu_share -> {
                FirebaseAnalyticsUtils.fireShareAppEvent(mFirebaseAnalytics)

                //share app text
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    // The shared text and subject are fixed strings, and the chooser lets the user
                    // pick the target app.
                    putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=com.norrivo.mylatestapps")
                    putExtra(Intent.EXTRA_SUBJECT, "Check out this awesome application!")
                }
                startActivity(Intent.createChooser(sendIntent, "Share"))

                true
            }
            R.id.menu_sort -> {
                // The sort menu item's view is used as the anchor the popup is shown against.
                val buttonView = findViewById<View>(R.id.menu_sort)
                if (mSortModePopupMenu == null) {
                    mSortModePopupMenu = PopupMenu(this, buttonView).apply {
                        inflate(R.menu.menu_sort_popup)

                        // check current selected option
                        when (mViewModel.getSortMode()) {
                            // The check mark is set only when the popup is first built; later
                            // selections update it in the click listener.
                            AppSortMode.FIRST_INSTALL -> menu.findItem(R.id.menu_sort_by_first_install).isChecked = true
                            AppSortMode.LAST_UPDATE -> menu.findItem(R.id.menu_sort_by_last_update).isChecked = true
                            AppSortMode.NAME -> menu.findItem(R.id.menu_sort_by_name).isChecked = true
                        }

                        // Each choice updates both the view model and the adapter, so the stored
                        // mode and the visible order stay in step.
                        setOnMenuItemClickListener { menuItem: MenuItem ->
                            when (menuItem.itemId) {
                                R.id.menu_sort_by_first_install -> {
                                    // update the sort mode in the view model
                                    mViewModel.setSortMode(AppSortMode.FIRST_INSTALL)

                                    // reorder apps inside app list
                                    mRecyclerAdapter.setSortMode(AppSortMode.FIRST_INSTALL)

                                    // check current selected option
                                    menuItem.isChecked = true

                                    true
                                }
                                R.id.menu_sort_by_last_update -> {
                                    // update the sort mode in the view model
                                    mViewModel.setSortMode(AppSortMode.LAST_UPDATE)

                                    // reorder apps inside app list
                                    mRecyclerAdapter.setSortMode(AppSortMode.LAST_UPDATE)

                                    // check current selected option
                                    menuItem.isChecked = true

                                    true
                                }
                                R.id.menu_sort_by_name -> {
                                    // update the sort mode in the view model
                                    mViewModel.setSortMode(AppSortMode.NAME)

                                    // reorder apps inside app list
                                    mRecyclerAdapter.setSortMode(AppSortMode.NAME)

                                    // check current selected option
                                    menuItem.isChecked = true

                                    true
                                }
                                else -> false
                            }
                        }
                    }
                }

                // The cached popup is shown again on every tap of the sort item.
                mSortModePopupMenu?.show()

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // The counter goes up for every result, whatever the requestCode. Example with a threshold of
    // 3 and the first-time flag on: the first return takes the counter from 3 to 4, an ad shows if
    // loaded and the counter resets to 0, and the next ad needs three more returns.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // increment the number of launches (apps/settings)
        currentAppsAndSettingsLaunches++
        if (currentAppsAndSettingsLaunches >= configLaunchesToInterstitial) {
            // if an interstitial ad was already loaded, show it
            if (mInterstitialAd.isLoaded) {
                // reset launches every time an ad is shown
                currentAppsAndSettingsLaunches = 0

                mInterstitialAd.show()

                interstitialsPerSession++

                FirebaseAnalyticsUtils.setPropertyInterstitialsPerSession(
                    mFirebaseAnalytics,
                    interstitialsPerSession
                )
            } else {
                // The counter is not reset here, so the ad shows on a later return once it has
                // loaded.
                Log.d("TAG", "The interstitial wasn't loaded yet.")
            }
        }
    }

    // The dialog cannot be cancelled, so only its single button closes it; a null listener falls
    // back to a plain dismiss.
    private fun showOneButtonPopup(
            titleId: Int, messageId: Int, buttonTextId: Int,
            clickListener: DialogInterface.OnClickListener?
    ) {
        if (mDialogBuilder == null) {
            mDialogBuilder = AlertDialog.Builder(this)
        }
        mDialogBuilder?.let {
            it.setCancelable(false)?.setTitle(titleId)?.setMessage(messageId)
        }

        val dialogClickListener = clickListener
                ?: DialogInterface.OnClickListener { dialogInterface, i -> dialogInterface.dismiss() }

        mDialogBuilder?.setPositiveButton(buttonTextId, dialogClickListener)

        mDialogBuilder?.create()?.show()
    }

    override fun onInfo(appEntry: AppEntry) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // Builds a package URI from the entry's package name, the form the app details settings
        // screen expects.
        intent.data = Uri.fromParts(SCHEME, appEntry.packageName, null)

        // The count and analytics property are updated before the launch, so they still change if
        // no settings activity is found.
        analyticsActionsPerRun++
        FirebaseAnalyticsUtils.setPropertyActionsPerSession(mFirebaseAnalytics, analyticsActionsPerRun)

        FirebaseAnalyticsUtils.fireShowSettingsEvent(mFirebaseAnalytics)
        try {
            // Launched for a result so that returning from settings counts towards the
            // interstitial threshold.
            startActivityForResult(intent, REQUEST_SETTINGS)
        } catch (ex: ActivityNotFoundException) {
            // ignored
        }
    }

    // Any exception raised while sending events or starting the app is caught and shown as a
    // one-button popup.
    override fun onStart(appEntry: AppEntry) {
        try {
            FirebaseAnalyticsUtils.fireStartAppEvent(mFirebaseAnalytics)

            analyticsActionsPerRun++

            FirebaseAnalyticsUtils.setPropertyActionsPerSession(
                mFirebaseAnalytics,
                analyticsActionsPerRun
            )

            // Launched for a result so that returning from the app counts towards the interstitial
            // threshold.
            startActivityForResult(
                packageManager.getLaunchIntentForPackage(appEntry.packageName),
                REQUEST_START_APP
            )
        } catch (e: Exception) {
            showOneButtonPopup(R.string.app_name, R.string.open_app_failed, android.R.string.ok, null)
        }
    }

    companion object {
        private const val REQUEST_SETTINGS = 100

        private const val REQUEST_START_APP = 101

        private const val SCHEME = "package"

        private const val KEY_INTERSTITIAL_RUNS_TO_SHOW = "interstitial_runs_to_show"

        private const val KEY_INTERSTITIAL_SHOW_FIRST_TIME = "interstitial_show_first_time"

        /**
         * Default threshold, replaced by the remote value after a successful fetch.
         */
        private var configLaunchesToInterstitial: Int = 3

        /**
         * Starts equal to the threshold, so by default the first return from an app or settings
         * screen can show an ad.
         */
        private var currentAppsAndSettingsLaunches: Int = configLaunchesToInterstitial

        /**
         * Counts app and settings launches; the value is sent as an analytics user property after
         * each one.
         */
        private var analyticsActionsPerRun: Int = 0

        /**
         * Counts interstitials shown in this process and is reported as an analytics property
         * after each one.
         */
        private var interstitialsPerSession: Int = 0
    }
}
