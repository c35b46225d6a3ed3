/*
 * Shows a two-page pager with tabs, where each page is keyed by a title string held in the
 * adapter. initTabs fills the adapter with the charging and exchange titles and turns off swiping.
 * It then links tabs and pager through TabLayoutMediator, which calls configureTab to put each
 * title into a custom tab view. The adapter picks a page layout by matching the same title text,
 * so the strings act as both tab labels and page keys. The exchange page returns to the charging
 * page by setting the pager's current item to 0.
 */
package com.bratalia.pocketdols.ad

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kds.just.enhancedview.view.EnhancedTextView
import com.bratalia.pocketdols.R
import com.bratalia.pocketdols.ad.HeartBaseHolder
import com.bratalia.pocketdols.ad.HeartChargeHolder
import app.support.ToolbarView as TitleBar
import app.ui.recycler.BaseActivity
import app.binding.ActHeartChargingBinding
import app.binding.ItemChargeBinding
import app.binding.ItemExchangeBinding
import com.bratalia.pocket.lib.base.BaseAdapter2 as ItemAdapter
import com.bratalia.pocket.lib.base.BaseHolder as ItemViewHolder

class ActHeartCharging : BaseActivity(), View.OnClickListener {
    /**
     * configureTab reads this field through the activity, so initTabs must assign it before the
     * mediator is attached.
     */
    private var adapter: HeartChargingAdapter? = null

    lateinit var binding: ActHeartChargingBinding

    private fun initTabs(position: Int) {
        adapter = HeartChargingAdapter()
        adapter!!.addItem(getString(R.string.heartcharging))
        adapter!!.addItem(getString(R.string.heart_exchange))

        // With swiping off, pages change only through a tab tap or code setting currentItem.
        binding.pager.isUserInputEnabled = false
        binding.pager.adapter = adapter
        TabLayoutMediator(
            binding.tabs,
            binding.pager
        ) { tab: TabLayout.Tab, position: Int ->
            configureTab(
                this,
                tab,
                position
            )
        }.attach()
        // This runs after attach so the tab strip follows the chosen page. For example, a start
        // index of 1 opens the exchange page.
        binding.pager.currentItem = position
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActHeartChargingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        TitleBar.FACTORY.create(this).setTitleRes(R.string.heartcharging_title)
        // A null intent or a missing extra both give 0, which is the charging page.
        initTabs(intent?.getIntExtra("EXTRA_START_INDEX", 0) ?: 0)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {}


    inner class HeartChargingAdapter : ItemAdapter<String>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<String> {
            var holder: ItemViewHolder<String>? = null
            when (viewType) {
                0 -> {
                    val binding = ItemChargeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    holder = HeartChargeHolder(this@ActHeartCharging, binding)
                }

                1 -> {
                    val binding = ItemExchangeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    holder = ExchangeViewHolder(this@ActHeartCharging, binding)
                }
            }
            return holder!!
        }

        override fun getItemViewType(position: Int): Int {
            val item = getItem(position)
            // The match ignores case. The title added second in initTabs matches heart_exchange
            // and gets type 1, which builds an ExchangeViewHolder.
            if (getString(R.string.heartcharging).equals(item, true)) {
                return 0
            } else if (getString(R.string.heart_exchange).equals(item, true)) {
                return 1
            }
            // A title that matches neither string uses its own position as its view type.
            return position
        }

        inner class ExchangeViewHolder(private val charging: ActHeartCharging, binding: ItemExchangeBinding) :
            HeartBaseHolder(charging, binding) {
                override fun goToChargeTab() {
                    // Index 0 is the charging page because initTabs adds that title first.
                    charging.binding.pager.currentItem = 0
                }
        }
    }

    companion object {
        private fun configureTab(
            activity: ActHeartCharging,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // setCustomView inflates tab_item into the tab and returns the tab, so its customView
            // holds the inflated layout.
            val customView = tab.setCustomView(R.layout.tab_item)
            val textView = customView.customView!!.findViewById<EnhancedTextView>(R.id.tab_item_tv)!!

            // The title is looked up by the tab's position, in the same order initTabs added the
            // titles.
            val titles = activity.adapter!!.getItem(position)
            textView.text = titles
        }
    }
}
