/*
 * Shows another member's profile, which is kept as a single Compose-state JSON object. The layout
 * is composed at once from an empty object, so the first frame has no picture, an empty nickname
 * and no level line. The member-service request goes out after that. When onBody stores the reply
 * in profile, the picture, nickname and level fill in on recomposition. An intent without a member
 * number closes the screen before anything is composed or requested.
 */
package com.bratalia.pocketdols.profile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.api.ApiConfig
import app.api.RetrofitClient
import app.layout.JsonUtils
import app.ui.recycler.BaseActivity
import app.views.compose.CText
import app.views.compose.dp2sp
import app.views.compose.topBar
import coil.compose.AsyncImage
import com.bratalia.pocketdols.LanguageBroadcastReceiver
import com.google.gson.JsonObject
import network.ApiCallback

/**
 * A member's (fan's) profile, opened from their picture (ProfileImageView) with the member number
 * in EXTRA_SEQ: the picture, nickname and level that mb_profile replies with.
 */
class ActUserProfileJC : BaseActivity() {
    /**
     * Compose state, so assigning a new object in onBody recomposes the column. Nothing else
     * writes it, and it starts as an empty object.
     */
    private var profile by mutableStateOf(JsonObject())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing intent and a missing extra both come out as -1, which the check below turns
        // away. Member number 0 passes.
        val mbNo = intent?.getIntExtra("EXTRA_SEQ", -1) ?: -1
        // Nothing to show without a member.
        if (mbNo < 0) {
            finish()
            return
        }

        setContent {
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                topBar(this@ActUserProfileJC)
                // The thumbnail wins, as in ProfileImageView.
                val img = JsonUtils.getString(profile, "img_thumb", "").ifEmpty { JsonUtils.getString(profile, "img", "") }
                AsyncImage(
                    img, "",
                    Modifier.padding(top = 24.dp).size(96.dp).clip(CircleShape),
                    contentScale = ContentScale.Crop
                )
                CText(
                    JsonUtils.getString(profile, "mb_nick", ""),
                    Modifier.padding(top = 16.dp),
                    Color.Black, 18.dp2sp(), FontWeight.Bold
                )
                // A reply without exp_level gives -1 and hides the level line. A level of 0 still
                // shows "Lv.0".
                val level = JsonUtils.getInt(profile, "exp_level", -1)
                if (level >= 0) {
                    CText("Lv.$level", Modifier.padding(top = 6.dp), Color(0xFF828282), 14.dp2sp())
                }
            }
        }

        // Sent only after setContent, so the screen is already up with empty fields while the
        // request runs. The language goes with the member number.
        RetrofitClient.createApi(ApiConfig.MemberService::class.java)
            .getProfile(mbNo, LanguageBroadcastReceiver.getLanguage())
            .enqueue(object : ApiCallback(this) {
                override fun onSuccess(obj: JsonObject) {
                    // The reply's msg is shown in a popup tagged profile_popup. An absent msg
                    // shows an empty text.
                    showPopup(JsonUtils.getString(obj, "msg", ""), "profile_popup")
                }

                override fun onBody(obj: JsonObject) {
                    // The whole reply replaces the profile. Only its top-level img_thumb, img,
                    // mb_nick and exp_level keys are read.
                    profile = obj
                }
            })
    }
}
