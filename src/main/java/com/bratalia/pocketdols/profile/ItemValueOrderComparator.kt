/*
 * Orders i_2 items by i() the same way as ItemValueComparator, with nulls from i() first.
 */
package com.bratalia.pocketdols.profile

import Mb.i_2
import java.util.Comparator

class ItemValueOrderComparator : Comparator<i_2> {
    override fun compare(o1: i_2, o2: i_2): Int {
        return compareValues(o1.i(), o2.i())
    }
}
