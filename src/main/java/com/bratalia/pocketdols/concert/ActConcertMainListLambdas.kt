/*
 * Connects the concert main screen to the shared event bus and supplies the function objects its
 * lazy list content is built from. ObserveConcertChanges narrows the bus stream to concert events
 * and casts them. Each event goes to a handler that updates the matching card's good flag and may
 * drop the card under the "my" filter. The handler then rewrites that card's calendar day with a
 * recomputed good count. The other nested classes wrap screen composables and list items as
 * per-item content lambdas and index-to-value mappers, plus a content type that is always null.
 */
package com.bratalia.pocketdols.concert

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.google.gson.JsonObject
import event.EventAction
import event.SharedBus
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import log.Logger
import app.concert.ui.ConcertCard
import picker.PickerViewModel
import app.layout.DateFormats
import app.layout.JsonUtils
import util.copyJsonObject

/**
 * 공연 일정 메인 화면.
 * 캘린더와 공연 카드 리스트를 표시한다.
 */
class ActConcertMain (

): ConcertCommon() {


  // Listens for concert events on the shared bus and updates the card "good" state
  // and the per-day "good" count of the calendar.
  class ObserveConcertChanges(

    private val main: ActConcertMain,

    ) {

    /**
     * Collects concert events until the collecting coroutine is cancelled.
     */
    suspend fun runSequence() {

      // The wrapper flow is cold: no work starts until collect, which suspends until the upstream
      // ends or the coroutine is cancelled.
      val flow = createConcertEventFlow()

      flow.collect(ConcertChangeHandler())

    }

    private class ConcertEventFlow(
      private val flow: Flow<Any?>
    ): Flow<SharedBus.Concert> {

      private class ConcertEventCollector(
        private val collector: FlowCollector<SharedBus.Concert>
      ): FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // This cast is safe only because createConcertEventFlow filters upstream to
            // SharedBus.Concert. Wrapping an unfiltered flow would make it throw
            // ClassCastException.
            collector.emit(value as SharedBus.Concert)
        }

      }

      override suspend fun collect(
        collector: FlowCollector<SharedBus.Concert>
      ) {
        flow.collect(ConcertEventCollector(collector))
      }

    }


    private fun createConcertEventFlow(): Flow<SharedBus.Concert> {
      // The filter runs before the cast wrapper, so only Concert values ever reach
      // ConcertEventCollector.
      return ConcertEventFlow(SharedBus.events().filter { it is SharedBus.Concert })
    }

    private inner class ConcertChangeHandler : FlowCollector<SharedBus.Concert> {

      /**
       * Returns null whenever conversion or parsing throws, so such cards never count toward any
       * calendar day.
       */
      private fun dayOf(c: ConcertCard): LocalDate? = try {
        LocalDate.parse(DateFormats.convert(JsonUtils.getString(c.json, "sdate_time", ""),
          "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"))
      } catch(ex: Exception) { null }

      override suspend fun emit(value: SharedBus.Concert) {

        val jo = value.data

        if( value.action === EventAction.ACTION_TYPE_DATA_CHANGE
          && jo != null ) {
          val detailNo = JsonUtils.getInt(jo, "detail_no", -5)

          // find takes the first card with that detailNo; later cards sharing the number are left
          // unchanged.
          val card = main.cardList.items.find { it.detailNo == detailNo }

          if( card != null ) {

            // A missing good_yn reads as false, which under the "my" filter removes the card
            // below.
            card.isGood = JsonUtils.getYesNoBoolean(jo, "good_yn", false)
            val dtstr = JsonUtils.getString(card.json, "sdate_time", "")
            var cd: JsonObject? = null
            var date: LocalDate? = null
            try {
              // An empty sdate_time skips the lookup, leaving cd and date null so the calendar is
              // untouched. A conversion or parse failure is logged and has the same effect. date
              // can also be set while cd stays null when the day has no calendar entry.
              if( dtstr.isNotEmpty() ) {
                val sdate = DateFormats
                  .convert(dtstr, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                date = LocalDate.parse(sdate)
                cd = main.calendarData.days[date]
              }
            } catch(ex: Exception ) { Logger.e(ex) }

            // Under the "my" filter a card that is no longer marked good leaves the list
            if( !card.isGood ) {
              if( main.getFilterUrlStringOf(true, "filter", main.filterOptions) == "my" ) {
                main.cardList.remove(card)
              }
            }

            // Replace the day entry with a copy carrying the current good count
            if( cd != null && date != null ) {
              // The count runs after the possible removal above and covers only the good cards in
              // the list whose sdate_time falls on that day.
              val gc = main.cardList.items.count { it.isGood && dayOf(it) == date }
              // A new object is written back to the map instead of mutating the one it holds.
              // Example: two good cards left on that day give good_cnt 2.
              val copied = copyJsonObject(cd)
              copied.addProperty("good_cnt", gc)
              main.calendarData.days[date] = copied
            }
          }
        }
      }

    }


  }

  inner class CalendarItemContent(
    private val main: ActConcertMain,
    private val picker: PickerViewModel,
    private val calendarItem: List<Any>
  ): @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(
      p1: LazyItemScope
    ){
      // Reads calSelectionDay from the screen each time it composes, so the calendar follows the
      // current selection.
      main.CalendarUI(selectedDate = main.calSelectionDay, picker = picker, calendarItem)
    }

  }

  inner class ConcertListItemContent(
    private val main: ActConcertMain,
    private val picker: PickerViewModel,
  ): @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(
      p1: LazyItemScope
    ){
      // Renders only the empty-state concert UI, handing the picker through.
      main.ConcertCardEmptyUI(picker)
    }

  }







  // Content type of every list item: none
  object NullContentType : (Any?) -> Any? {

    override fun invoke(p1: Any?): Nothing? {
      return null
    }

  }

  class ListIndexMapper(
    private val block: (Any?) -> Any?,
    private val items: List<Any?>
  ): (Int) -> Any? {

    override fun invoke(p1: Int): Any? {
      return getItem(p1)
    }

    /**
     * Applies block to the item at index. An out-of-range index throws from the list access.
     */
    fun getItem(index: Int): Any? {
      return block(items[index])
    }

  }

  class ListElementMapper(
    private val block: (Any?) -> Any?,
    private val items: List<Any?>
  ): (Int) -> Any? {

    override fun invoke(p1: Int): Any? {
      return getItem(p1)
    }

    /**
     * Behaves exactly like ListIndexMapper.getItem: block applied to the element at index.
     */
    fun getItem(index: Int): Any? {
      return block(items[index])
    }

  }

  inner class LazyItemsContent(
    private val items: List<Any?>,
    private val main: ActConcertMain
  ): @Composable LazyItemScope.(@ParameterName(name = "index") Int) -> Unit {


    @Composable
    override fun invoke(
      p1: LazyItemScope,
      p2: Int
    ) {
      // The cast assumes every list element is a ConcertCard; any other element throws
      // ClassCastException.
      val item = items[p2] as ConcertCard

      main.renderConcertCardStatic(p1, card = item)
    }


  }




}
