/*
 * Runs when the purchase screen returns and calls the caller's onPositive for any request or
 * result code, without checking the balance again.
 */
package com.bratalia.pocketdols.views;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

class PurchaseResultListener implements Function3<String, Integer, Intent, Unit>
{
  final PointPurchaseCallback outer;
  PurchaseResultListener(PointPurchaseCallback outer)
  {
    this.outer = outer;
  }
  @Override
  public Unit invoke(String requestCode, Integer resultCode, Intent data)
  {
    if(outer.callback != null)
    {
      outer.callback.onPositive();
    }
    return Unit.INSTANCE;
  }
}
