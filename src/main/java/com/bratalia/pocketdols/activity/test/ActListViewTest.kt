package com.bratalia.pocketdols.activity.test

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import app.ui.recycler.BaseActivity

/**
 * Debug screen (the hub list's "TEST 리스트" and "FrmTest"): a plain ListView of numbered rows to scroll.
 */
class ActListViewTest : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, (1..100).map { "Item $it" })
        setContentView(list)
    }
}
