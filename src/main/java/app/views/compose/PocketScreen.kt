/*
 * Shows the user's point balance as a bordered, tappable pill that opens the in-app purchase
 * screen. An init-launched collector reads SharedBus events, keeps only PocketPoint ones and,
 * depending on LoginManager state, updates the inherited loggedIn and points fields. drawPocketUI
 * reads those same fields. When the purchase activity returns, reload() is called.
 */
package app.views.compose

import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.ui.recycler.BaseActivity
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginManager
import com.bratalia.pocketdols.purchase.buy.ActBuyInapp
import event.SharedBus
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.billing.BuyStartIndex

class PocketScreen(act: BaseActivity) : LoginGatedAction(act) {

    init {
        // Collects in the activity's lifecycleScope, so collection stops when that scope is
        // cancelled.
        act.lifecycleScope.launch {
            // PocketPoint 메시지만 받아서 처리해야 한다.
            SharedBus.events
                .filter { it is SharedBus.PocketPoint }
                .map { it as SharedBus.PocketPoint }
                .collect { pp ->
                    if (LoginManager.isLoggedIn(act)) {
                        // loggedIn is only switched on while loading is true; a later update only
                        // changes points.
                        if (loading) {
                            loggedIn = true
                        }
                        points = pp.point
                    } else {
                        // Any PocketPoint received while logged out hides the pill, whatever its
                        // point value.
                        loggedIn = false
                    }
                }
        }
    }

    private fun openBuyInapp() {
        // The purchase screen is told where to start via BuyStartIndex.current().
        val intent = Intent(act, ActBuyInapp::class.java)
            .putExtra("EXTRA_START_INDEX", BuyStartIndex.current())
        // The "ActBuyInapp" tag routes this activity's result back to onBuyResult.
        act.runActResult(intent, "ActBuyInapp") { tag, resultCode, data ->
            this.onBuyResult(tag, resultCode, data)
        }
    }

    /**
     * tag, resultCode and data are ignored, so every returned result triggers reload().
     */
    private fun onBuyResult(tag: String?, resultCode: Int, data: Intent?) {
        reload()
    }

    @Composable
    fun drawPocketUI(modifier: Modifier = Modifier) {
        // Nothing is drawn when loggedIn is false.
        if (loggedIn) {
            Row(
                modifier = modifier
                    .border(1.dp, Color(0xFFC3C3C3), RoundedCornerShape(50))
                    .padding(start = 10.dp, top = 5.dp, end = 10.dp, bottom = 5.dp)
                    .clickable { openBuyInapp() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Color.Unspecified applies no tint, keeping the drawable's own colors.
                Icon(
                    painter = painterResource(R.drawable.main_pocket),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
                CText(
                    text = points.toString(),
                    modifier = Modifier.padding(start = 6.dp),
                    color = Color(0xFF333333),
                    fontSize = 12.dp2sp(),
                )
            }
        }
    }
}
