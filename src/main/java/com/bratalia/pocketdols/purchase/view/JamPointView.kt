/*
 * Shows the user's jam balance as a clickable label with a jam icon, kept current by jam events
 * from the shared event bus. applyStyle sets up the icon, a click handler that opens the in-app
 * purchase screen at the jam entry, and a collector tied to the hosting activity. When the
 * purchase screen returns, the view calls bind again to reread the balance.
 */
package com.bratalia.pocketdols.purchase.view

import app.billing.BuyStartIndex
import event.SharedBus
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class JamPointView(context: Context, attrs: AttributeSet? = null) : PointTextView(context, attrs) {
    override fun applyStyle() {
        super.applyStyle()
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_jam, 0, 0, 0 )
        setOnClickListener { view -> onPointClick(view) }
        val ctx = context
        val owner = BaseActivity.from(ctx)
        // The collector runs in the activity's lifecycleScope, so it stops when that activity is
        // destroyed.
        owner.lifecycleScope.launch {
            SharedBus.events()
                .filter { it is SharedBus.JamPoint }
                .map { it as SharedBus.JamPoint }
                .collect {
                    // Login is checked on each event, so a jam event that arrives while logged out
                    // hides the label instead of showing a number.
                    if(LoginPresenter.UserSession.isLoggedIn(context)) {
                        // The label is made visible only when auto-visibility is set; otherwise
                        // only the number changes.
                        if(mIsAutoVisiblity) visibility = VISIBLE
                        setPoint(it.point)
                    } else {
                        visibility = View.GONE
                    }
                }
        }
    }

    private fun onPointClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (mAct != null) {
            val intent = Intent(mAct, ActBuyInapp::class.java).putExtra("EXTRA_START_INDEX", BuyStartIndex.jamIndex())
            mAct!!.runActResult(intent, "ActBuyInapp", callback = this::onBuyInappResult)
        }
    }

    /**
     * The result code and data are ignored, so the balance is reread whether or not a purchase
     * happened.
     */
    private fun onBuyInappResult(@Suppress("UNUSED_PARAMETER") requestCode: String?, @Suppress("UNUSED_PARAMETER") resultCode: Int, @Suppress("UNUSED_PARAMETER") data: Intent?) {
        bind(mAct!!, mIsAutoVisiblity, null)
    }
}
