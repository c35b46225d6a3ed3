/*
 * Handles the answer to the insufficient-points dialog. On a negative answer it forwards to the
 * caller's callback. On a positive answer it opens ActBuyInapp and hands the result to
 * PurchaseResultListener.
 */
package com.bratalia.pocketdols.views;

import android.content.Intent;

import com.bratalia.pocketdols.purchase.buy.ActBuyInapp;
import com.bratalia.pocketdols.purchase.view.PocketPointView;

import app.bottomsheet.DialogCallback;
import app.ui.recycler.BaseActivity;

class PointPurchaseCallback extends DialogCallback
{
  final BaseActivity activity;
  final DialogCallback callback;
  PointPurchaseCallback(com.bratalia.pocketdols.views.PocketPointView outer, BaseActivity activity, DialogCallback callback)
  {
    this.activity = activity;
    this.callback = callback;
  }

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
    Intent intent = new Intent(activity, ActBuyInapp.class);
    intent.putExtra("EXTRA_START_INDEX", 0);
    // The listener keeps this object so it can reach the caller's callback once the purchase
    // screen returns.
    activity.runActResult(intent, "50010", null, new PurchaseResultListener(this));
  }
}
