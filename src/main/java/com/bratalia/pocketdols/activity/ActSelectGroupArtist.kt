/*
 * Hosts a navigation graph in nav_host and reads its setup from intent extras, which the companion
 * start helper writes and launches through the caller. The extra key strings in start must match
 * those read in onCreate and the getters. onCreate copies the sequence number and fix-group flag
 * into fields before setting the layout, then keeps a destination listener attached while the
 * activity is resumed.
 */
package com.bratalia.pocketdols.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.navigation.Navigation
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class ActSelectGroupArtist  : BaseActivity(activityCompat = false) {

    var seq = -1
    var fixGroup = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null seq in start leaves EXTRA_SEQ unset, so this reads -1; fixGroup likewise falls
        // back to false.
        seq = intent.getIntExtra("EXTRA_SEQ", -1)
        fixGroup = intent.getBooleanExtra("EXTRA_FIX_GROUP", false)

        setContentView(R.layout.act_select_group_artist)
        // This must follow setContentView, because nav_host only exists once the layout is set
        // as the content view.
        val navController = Navigation.findNavController(this, R.id.nav_host)

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // No-op listener, added each time the activity reaches RESUMED and removed when it leaves
                val listener = NavController.OnDestinationChangedListener { _, _, _ -> }
                navController.addOnDestinationChangedListener(listener)
                try {
                    // When the lifecycle drops below RESUMED, this block is cancelled, so the
                    // finally clause runs and the listener comes off before the next resume
                    // re-adds it.
                    awaitCancellation()
                } finally {
                    navController.removeOnDestinationChangedListener(listener)
                }
            }
        }
    }

    /**
     * Returns null when start got no list, because that extra is only written for a non-null
     * argument; getOkButtonText behaves the same way.
     */
    fun getDisableArtistList(): ArrayList<Int>? {
        return intent?.getIntegerArrayListExtra("EXTRA_DISABLE_ARTIST_LIST")
    }

    fun getOkButtonText(): String? {
        return intent?.getStringExtra("EXTRA_OK_BUTTON_TEXT")
    }



    companion object {
        fun start(
            act: BaseActivity,
            seq: Int? = null,
            fixGroup: Boolean = false,
            disableArtistList: ArrayList<Int>? = null,
            okButtonText: String? = null,
            callback: ((String?, Int, Intent?) -> Unit)? = null
        ) {
            Intent(act, ActSelectGroupArtist::class.java)
                .putExtra("EXTRA_FIX_GROUP", fixGroup)
                .apply {
                    // Only non-null arguments become extras, so readers see their defaults rather
                    // than a stored null.
                    seq?.let { putExtra("EXTRA_SEQ", it) }
                    disableArtistList?.let { putExtra("EXTRA_DISABLE_ARTIST_LIST", it) }
                    okButtonText?.let { putExtra("EXTRA_OK_BUTTON_TEXT", it) }
                }
                .apply {
                    // The built intent goes to the caller's runActResult with this tag string and
                    // the optional callback.
                    act.runActResult(
                        this,
                        "ActSelectGroupArtist",
                        callback = callback
                    )
                }
        }
    }
}
