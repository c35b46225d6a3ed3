package com.bratalia.pocketdols.views;

import android.content.Intent;

import core.ResultActivity;

/**
 * Runs the wrapped onPositive whenever the purchase screen returns, whatever the result code,
 * without rechecking the balance.
 */
class PurchaseResultListener implements ResultActivity.OnResultListener
{
  final PointPurchaseCallback outer;
  PurchaseResultListener(PointPurchaseCallback outer)
  {
    this.outer = outer;
  }
  @Override
  public void onResult(int requestCode, int resultCode, Intent data)
  {
    if(outer.callback != null)
    {
      outer.callback.onPositive();
    }
  }
}
