package com.bratalia.pocketdols.event.photocard

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import bus.AuthChanged
import event.SharedBus
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.login.LoginPresenter
import app.ui.recycler.BaseActivity
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import views.throttledClickable
import views.topBar

class ActPhotoCardMainJC : BaseActivity() {

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This collector lives in lifecycleScope until the activity is destroyed, so an
        // AuthChanged event reloads the events even while the screen is in the background, such as
        // after a login started from the collection icon.
        lifecycleScope.launch {
            // The filter lets only AuthChanged events through, so the cast in map cannot fail.
            SharedBus.events()
                .filter { it is AuthChanged }
                .map { it as AuthChanged }
                .collect {
                    reloadEvents()
                }
        }

        setContent {
            Scaffold(
                modifier = Modifier,
                topBar = {
                    topBar(
                        modifier = Modifier.height(54.dp),
                        title = getString(R.string.event_photocard),
                        backgroundColor = Color.White,
                        titleColor = Color.Black,
                        actions = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(end = 10.dp),
                                contentAlignment = Alignment.CenterEnd,
                            ) {
                                // The empty contentDescription gives this icon no spoken label.
                                Image(
                                    painter = painterResource(2131231384),
                                    contentDescription = "",
                                    modifier = Modifier.throttledClickable(onClick = {
                                        // The collection screen is only opened once the user is logged in
                                        LoginPresenter.requireLogin(
                                            this@ActPhotoCardMainJC,
                                            showPopup = true,
                                            onResult = {
                                                val intent = Intent(
                                                    this@ActPhotoCardMainJC,
                                                    ActPhotoCardCollectJC::class.java
                                                )
                                                startActivity(intent)
                                            },
                                        )
                                    }),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        },
                    )
                },
            ) { innerPadding ->
                val refreshing = remember { mutableStateOf(false) }
                // Pulling down reloads both the event list and the best cards
                val pullRefreshState = rememberPullRefreshState(
                    refreshing = refreshing.value,
                    onRefresh = {
                        reloadEvents()
                        reloadBestCards()
                    },
                )
                // pullRefresh is applied before the padding, so the pull gesture covers the full
                // area under the top bar. Only the top and bottom insets are applied; start and
                // end are ignored.
                Box(
                    modifier = Modifier
                        .pullRefresh(pullRefreshState)
                        .padding(
                            top = innerPadding.calculateTopPadding(),
                            bottom = innerPadding.calculateBottomPadding()
                        ),
                ) {
                    // The rows render in a fixed order: update step, best cards, then the event
                    // list.
                    LazyColumn(
                        contentPadding = PaddingValues(bottom = 20.dp),
                    ) {
                        // LazyColumn composes items only when they come near the viewport, so
                        // updateEventList runs only while this first row is composed, not once per
                        // screen.
                        item {
                            updateEventList()
                        }
                        item {
                            renderBestCardUI()
                        }
                        item {
                            renderEventList()
                        }
                    }
                    // The indicator is declared after the list in the same Box, so it draws above
                    // the list at the top centre of the padded area.
                    PullRefreshIndicator(
                        refreshing.value,
                        pullRefreshState,
                        Modifier.align(Alignment.TopCenter)
                    )
                }
            }
        }
    }
}
