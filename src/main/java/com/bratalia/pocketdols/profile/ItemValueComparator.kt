/*
 * Orders i_2 items by i() through compareValues, so a null i() sorts before any value.
 */
package com.bratalia.pocketdols.profile

import Mb.i_2
import java.util.Comparator

class ItemValueComparator: Comparator<i_2> {
    override fun compare(o1: i_2, o2: i_2): Int {
        return compareValues(o1.i(), o2.i()) }
}
