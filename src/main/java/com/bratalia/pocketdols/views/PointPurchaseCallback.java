package com.bratalia.pocketdols.views;

import android.content.Intent;

import com.bratalia.pocketdols.purchase.buy.ActPurchaseInapp;

import base.BaseActivity;

import listener.DialogCallback;

/**
 * Dialog callback for ensurePoints. Confirm opens the purchase screen; cancel passes straight to
 * the wrapped callback, which may be null.
 */
class PointPurchaseCallback extends DialogCallback
{
  final BaseActivity activity;
  final DialogCallback callback;
  PointPurchaseCallback(PocketPointView outer, BaseActivity activity, DialogCallback callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onNegative()
  {
    if(callback != null)
    {
      callback.onNegative();
    }
  }

  @Override
  public void onPositive()
  {
    Intent intent = new Intent(activity, ActPurchaseInapp.class);
    intent.putExtra("EXTRA_START_INDEX", 0);
    // The wrapped onPositive is delayed until the purchase screen returns.
    activity.startForResult(intent, 50010, new PurchaseResultListener(this));
  }
}
