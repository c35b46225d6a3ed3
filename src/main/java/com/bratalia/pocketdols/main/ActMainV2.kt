package com.bratalia.pocketdols.main

import android.net.Uri
import android.os.Bundle
import android.view.Menu
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.binding.DrawerMainBinding
import app.calrerio.CalreRioFragment
import app.feed.artist.FeedTabFragment
import app.support.DeepLinkScheme
import app.ui.recycler.BaseActivity
import com.google.android.material.navigation.NavigationBarView
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.activity.ActDeepLink
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.main.mail.FrmMail
import event.SharedBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import profile.ProfileFragment
import push.ui.PushFragment

/**
 * The main screen: the drawer (ActMainDrawerView), the tab content frame and the bottom navigation.
 * EXTRA_START_INDEX picks the first tab (a Tab index). EXTRA_SCHEME is a link handed on to
 * ActDeepLink's router, except a feed or media link with one segment, which the feed tab shows,
 * and a main link.
 */
class ActMainV2 : BaseActivity() {

    enum class Tab(val index: Int, val title: Int, val icon: Int) {
        MAIL(0, R.string.main_tab_mail, R.drawable.main_tab_mail),
        FEED(1, R.string.main_tab_feed, R.drawable.main_tab_feed),
        ALARM(2, R.string.main_tab_alarm, R.drawable.main_tab_alarm),
        PROFILE(3, R.string.main_tab_profile, R.drawable.main_tab_profile);

        fun createFragment(): Fragment = when (this) {
            // an artist's home; a fan's mailbox
            MAIL -> if (LoginPresenter.UserSession.isArtistMain()) CalreRioFragment() else FrmMail()
            FEED -> FeedTabFragment()
            ALARM -> PushFragment()
            PROFILE -> ProfileFragment()
        }
    }

    lateinit var binding: DrawerMainBinding
    /** The member (getUserNo, 0 for a guest) the Mail tab was made for: an artist's home or a fan's mailbox. */
    private var mailMember = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DrawerMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.drawerView.setDrawerLayout(binding.root)

        // Every tab keeps its label: the icons are placeholders
        binding.bottomNav.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        // Menu item id = tab index + 1 (0 is Menu.NONE)
        for (tab in Tab.entries) {
            binding.bottomNav.menu.add(Menu.NONE, tab.index + 1, tab.index, tab.title).setIcon(tab.icon)
        }
        binding.bottomNav.setOnItemSelectedListener { item ->
            showTab(Tab.entries[item.itemId - 1])
            true
        }

        val scheme = intent.getStringExtra(EXTRA_SCHEME)
        val link = if (scheme.isNullOrEmpty()) null else DeepLinkScheme.FACTORY.parse(Uri.parse(scheme))
        val feedLink = link != null && link.segments.size == 1 &&
                ("feed".equals(link.contentType, true) || "media".equals(link.contentType, true))
        val start = if (feedLink) Tab.FEED else
            Tab.entries.firstOrNull { it.index == intent.getIntExtra(EXTRA_START_INDEX, Tab.MAIL.index) } ?: Tab.MAIL
        // Runs the listener, also for the item checked by default
        binding.bottomNav.selectedItemId = start.index + 1
        // A sign-in or a log-out (SharedBus.Login) makes the Mail tab again for the member now signed in
        lifecycleScope.launch {
            SharedBus.events().filterIsInstance<SharedBus.Login>().collect { remakeMailTab() }
        }

        // A "main" link names this screen itself; handed to the router it would start the intro again.
        if (savedInstanceState == null && link != null && !feedLink && !"main".equals(link.contentType, true)) {
            ActDeepLink.open(this, Uri.parse(scheme), null)
        }
    }

    /** Shows the tab's fragment in the content frame, creating it the first time; the others are hidden. */
    fun showTab(tab: Tab) {
        val fm = supportFragmentManager
        val tx = fm.beginTransaction()
        fm.fragments.forEach { tx.hide(it) }
        val shown = fm.findFragmentByTag(tab.name)
        if (shown == null) {
            if (tab == Tab.MAIL) mailMember = member()
            tx.add(binding.mainView.id, tab.createFragment(), tab.name)
        } else {
            tx.show(shown)
        }
        tx.commitAllowingStateLoss()
    }

    private fun member() = if (LoginPresenter.UserSession.isLoggedIn(this)) LoginPresenter.UserSession.getUserNo() else 0

    /** Makes the Mail tab again (at once when it is the shown tab) when the member signed in is not the one it was made for. */
    private fun remakeMailTab() {
        val mail = supportFragmentManager.findFragmentByTag(Tab.MAIL.name) ?: return
        if (mailMember == member()) return
        mailMember = member()
        val tx = supportFragmentManager.beginTransaction().remove(mail)
        if (!mail.isHidden) tx.add(binding.mainView.id, Tab.MAIL.createFragment(), Tab.MAIL.name)
        tx.commitAllowingStateLoss()
    }

    /**
     * The tabs' actions. "FunLogin" (ProfileFragment: the session changed): signed out (log out, account delete), the
     * profile tab, which keeps the member it bound, is made again (at once when it is the shown tab); after a sign-in
     * the tab's own Login collector has reloaded it already. The Mail tab follows the session in both (remakeMailTab).
     * "FunOpenDrawer" (FeedTabFragment's share_button): the drawer (ActMainDrawerView), on the end side, opens.
     */
    override fun dispatchAction(action: String, vararg obj: Any?): Any? {
        val profile = supportFragmentManager.findFragmentByTag(Tab.PROFILE.name)
        if (action == "FunLogin" && profile != null && !LoginPresenter.UserSession.isLoggedIn(this)) {
            val tx = supportFragmentManager.beginTransaction().remove(profile)
            if (!profile.isHidden) tx.add(binding.mainView.id, Tab.PROFILE.createFragment(), Tab.PROFILE.name)
            tx.commitAllowingStateLoss()
        }
        if (action == "FunLogin") remakeMailTab()
        if (action == "FunOpenDrawer") binding.root.openDrawer(GravityCompat.END)
        return null
    }

    companion object {
        const val EXTRA_START_INDEX = "EXTRA_START_INDEX"
        const val EXTRA_SCHEME = "EXTRA_SCHEME"
    }
}
