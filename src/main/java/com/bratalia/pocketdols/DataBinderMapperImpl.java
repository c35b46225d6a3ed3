/*
 * collectDependencies returns a new single-element list on each call, containing the data-binding
 * library's base-adapters mapper as this mapper's only dependency.
 */
package com.bratalia.pocketdols;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {
   private static final SparseIntArray emptyKeys = new SparseIntArray(0);

   @Override
   public List collectDependencies() {
      ArrayList list = new ArrayList(1);
      list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return list;
   }
}
