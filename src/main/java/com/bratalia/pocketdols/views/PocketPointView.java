/*
 * Displays the user's point balance, read from the "mb_point" field of LoginManager's user info,
 * inside a rounded white pill with a grey border. It follows the same cycle as the heart view: a
 * refresh call stores the activity and a visibility flag and loads the balance. SharedBus
 * PocketPoint events keep the number current while the view is attached, and a tap opens
 * ActPurchaseInapp and refreshes on return. ensurePoints lets a caller gate an action on the
 * balance, either running the DialogCallback's onPositive at once or showing a purchase prompt
 * that PointPurchaseCallback handles.
 */
package com.bratalia.pocketdols.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;
import com.bratalia.pocketdols.purchase.buy.ActPurchaseInapp;

import com.bratalia.pocketdols.login.LoginManager;

import app.ui.recycler.BaseActivity;

import event.SharedBus.OnEvent;

import kotlin.jvm.functions.Function3;

import app.dialog.ConfirmDialog;
import app.dialog.ImageDialog;

import event.SharedBus;

import android.graphics.Typeface;

import app.bottomsheet.DialogCallback;

import kotlin.Unit;

import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;

public class PocketPointView extends EnhancedTextView
{
  // visibility change 허용 여부
  private boolean visibilityEnabled = true;
  // point change event 등록 여부
  private boolean registered = false;

  /**
   * -1 until a refresh or event sets it, and ensurePoints compares against this value as it
   * stands.
   */
  private int point = -1;
  /**
   * Null until the first refresh call, which leaves clicks inert and makes the first bus event
   * unregister the view.
   */
  private BaseActivity activity = null;

  public PocketPointView(Context context)
  {
    super(context);
    initView();
  }

  public PocketPointView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  private void initView()
  {
    setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_logo_16_16, 0, 0, 0);
    setCompoundDrawablePadding(ViewUtils.dpToPx(4));
    setGravity(Gravity.CENTER_VERTICAL);
    int hPadding = ViewUtils.dpToPx(10);
    int vPadding = ViewUtils.dpToPx(6);
    setPadding(hPadding, vPadding, hPadding, vPadding);
    setTextColor(Color.parseColor("#333333"));
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

    // Equal normal and pressed colours give no visible press feedback.
    setBackgroundColors(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
    setStrokeColors(Color.parseColor("#c4c4c4"), Color.parseColor("#c4c4c4"));
    setStrokeWidth(ViewUtils.dpToPx(0.5f));
    setRoundRadius(ViewUtils.dpToPx(18));
    setTypeface(null, Typeface.NORMAL);
    setLines(1);

    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if(activity != null)
        {
          Intent intent = new Intent(activity, ActPurchaseInapp.class);
          intent.putExtra("EXTRA_START_INDEX", 0);
          // Any result, including a cancel, triggers a reload of the balance.
          activity.runActResult(intent, "10003", null, new Function3<String, Integer, Intent, Unit>()
          {
            @Override
            public Unit invoke(String requestCode, Integer resultCode, Intent data)
            {
              refreshPoint(activity);
              return Unit.INSTANCE;
            }
          });
        }
      }
    });
  }

  private void unregisterPointEvents()
  {
    if(registered)
    {
      SharedBus.instance.unregister(this);
      registered = false;
    }
  }

  public int getPoint()
  {
    return point;
  }

  // point 가 충분한 지 리턴한다.
  public boolean ensurePoints(BaseActivity activity, int point, DialogCallback callback)
  {
    // Compares against the cached value without refreshing. For example, a cached 3 with 5
    // required shows the dialog, and an unloaded -1 shows it even when 0 is required.
    if(getPoint() < point)
    {
      // The dialog is built with cancel disabled, so the user must choose the positive or negative
      // button.
      ConfirmDialog dlg = new ImageDialog()
          .setMessage(getResources().getString(R.string.chat_letter_empty_msg))
          .setPositiveText(getResources().getString(android.R.string.ok))
          .setNegativeText(getResources().getString(R.string.cancel))
          .setCancelEnabled(false);
      // The activity passed here, not the stored field, is the one used to launch the purchase
      // screen.
      dlg.setCallback(new PointPurchaseCallback(this, activity, callback));
      dlg.show(activity.getSupportFragmentManager(), "purchase_latter_popup");
      // False tells the caller the action is deferred, and the callback may still run later after
      // the purchase screen returns.
      return false;
    }

    // With enough points the callback runs synchronously before true is returned.
    if(callback != null)
    {
      callback.onPositive();
    }
    return true;
  }

  public void refreshPoint(BaseActivity activity)
  {
    refreshPointAndRun(activity, null);
  }

  public void refreshPointAndRun(BaseActivity activity, Runnable callback)
  {
    refreshPointWithVisibility(activity, callback, true);
  }

  public void refreshPointWithVisibility(BaseActivity activity, Runnable callback, boolean visible)
  {
    // Set before the refresh starts, so bus events arriving meanwhile already use the new flag.
    visibilityEnabled = visible;
    this.activity = activity;
    LoginManager.refresh(activity, new Runnable()
    {
      @Override
      public void run()
      {
        if(LoginManager.isLoggedIn(activity))
        {
          if(visible)
          {
            setVisibility(VISIBLE);
          }
          // A missing "mb_point" field yields -1 and empty text.
          setPoint(JsonUtils.getInt(LoginManager.getUserInfo(CApp.getInstance()), "mb_point", -1));
        }
        else if(visible)
        {
          setVisibility(GONE);
        }

        // The callback runs whether or not the user is logged in.
        if(callback != null)
        {
          callback.run();
        }
      }
    });
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();

    if(!registered)
    {
      registered = true;
      SharedBus.instance.register(this);
    }
  }

  @OnEvent
  public void onChangePoint(SharedBus.PocketPoint event)
  {
    // A stale activity detaches this view from the bus instead of updating it.
    if(activity == null || activity.isClosed())
    {
      unregisterPointEvents();
      return;
    }

    if(LoginManager.isLoggedIn(getContext()))
    {
      if(visibilityEnabled)
      {
        setVisibility(VISIBLE);
      }
      setPoint(event.point);
    }
    else
    {
      // This hides the view regardless of visibilityEnabled, unlike the refresh path.
      setVisibility(GONE);
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    unregisterPointEvents();
  }

  public void setPoint(int point)
  {
    this.point = point;
    // Zero shows "0", while negatives clear the text.
    if(point >= 0)
    {
      setText(String.valueOf(point));
    }
    else
    {
      setText("");
    }
  }
}
