/*
 * Displays the logged-in user's heart count as a bold white number beside a heart icon, reading it
 * from LoginManager's user info under the "heart" key. refreshPointWithVisibility stores the host
 * activity and a visibility flag, asks LoginManager to refresh, and then shows or hides the view
 * and sets the count. While attached to a window the view is registered on SharedBus, so
 * HeartPoint events update the number in place. A tap opens ActPurchaseInapp and refreshes again
 * when that screen returns, so a refresh call must come first for clicks and events to have any
 * effect.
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

import event.SharedBus;

import android.graphics.Typeface;

import kotlin.Unit;

import app.ui.recycler.ViewUtils;
import app.layout.JsonUtils;

public class HeartPointView extends EnhancedTextView
{
  /**
   * Set by the most recent refresh call; when false, refreshes and events never make the view
   * VISIBLE.
   */
  private boolean visibilityEnabled = true;
  /**
   * Guards SharedBus so attach registers at most once and detach or a stale event unregisters at
   * most once.
   */
  private boolean registered = false;

  /**
   * -1 means not yet loaded, and setPoint shows empty text for it.
   */
  private int point = -1;
  /**
   * Stays null until the first refresh call, so until then clicks do nothing and the first bus
   * event unregisters the view.
   */
  private BaseActivity activity = null;

  public HeartPointView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView();
  }

  private void initView()
  {
    setCompoundDrawablesWithIntrinsicBounds(R.drawable.svg_heart_logo_18_15, 0, 0, 0);
    setCompoundDrawablePadding(ViewUtils.dpToPx(4));
    setGravity(Gravity.CENTER_VERTICAL);
    int hPadding = ViewUtils.dpToPx(10);
    int vPadding = ViewUtils.dpToPx(6);
    setPadding(hPadding, vPadding, hPadding, vPadding);
    setTextColor(Color.parseColor("#ffffff"));
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    setTypeface(null, Typeface.BOLD);
    setLines(1);

    setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        if(activity != null)
        {
          Intent intent = new Intent(activity, ActPurchaseInapp.class);
          intent.putExtra("EXTRA_START_INDEX", 1);
          // Refreshes from LoginManager whatever result code comes back, so a cancelled purchase
          // also reloads the count.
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

  /**
   * Same as refreshPointAndRun with no callback, which in turn calls refreshPointWithVisibility
   * with visible set to true.
   */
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
    // Stored before the refresh starts so clicks and bus events can use this activity.
    this.activity = activity;
    this.visibilityEnabled = visible;
    LoginManager.refresh(activity, new Runnable()
    {
      @Override
      public void run()
      {
        // When logged out with visible false, the current visibility is left as it is.
        if(LoginManager.isLoggedIn(activity))
        {
          if(visible)
          {
            setVisibility(VISIBLE);
          }
          // A missing "heart" key falls back to -1, which gives empty text.
          setPoint(JsonUtils.getInt(LoginManager.getUserInfo(CApp.getInstance()), "heart", -1));
        }
        else if(visible)
        {
          setVisibility(GONE);
        }

        // The callback runs after the count is set in the logged-in case, and also in the
        // logged-out case.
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
  public void onChangePoint(SharedBus.HeartPoint event)
  {
    // An event after the activity is gone removes this view from the bus, and no update is made.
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
      // Unlike the refresh path, this hides the view even when visibilityEnabled is false.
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
    // For example, 0 shows "0", while -1 or any other negative value clears the text.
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
