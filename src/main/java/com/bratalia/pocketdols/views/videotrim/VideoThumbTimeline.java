/*
 * Shows a row of square video frame thumbnails and converts between times and x positions along
 * it. loadThumbnails divides the time range into one slot per view-height of width and asks Glide
 * for a frame at each slot's time. Results land in bitmapMap keyed by slot index, and draw paints
 * each bitmap at index times the height. A batch counter lets callbacks from superseded loads be
 * ignored, and a redraw is posted once every request of the batch has loaded or failed. Work that
 * needs a measured size waits for the next layout.
 */
package com.bratalia.pocketdols.views.videotrim;

import kotlin.jvm.internal.Intrinsics;

import video.TrimCalculator;
import video.VideoInfo;

import app.ui.recycler.BaseActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Timeline of video frame thumbnails.
 */
public final class VideoThumbTimeline extends View {

   private VideoInfo mVideoInfo;
   /**
    * -1 means no trim window: times are then measured against the whole duration starting at 0.
    */
   private long mStartTime;
   private long mEndTime;
   private final HashMap<Integer, Bitmap> bitmapMap = new HashMap<>();
   /**
    * Incremented on each load; every request remembers the value it started with, and results
    * whose value no longer matches are dropped.
    */
   private int mBatch;
   /**
    * Failed requests in the current batch; added to the map size, it tells when the batch is
    * complete. It is reset together with the map under the map's lock.
    */
   private int mFailedCount;
   /**
    * Set by setupMinCutWidth from TrimCalculator and only stored here.
    */
   private int mMinCutWidth;

   public VideoThumbTimeline(Context context, AttributeSet attrs) {
      super(context,attrs);
      this.mStartTime = -1L;
      this.mEndTime = -1L;
      Intrinsics.checkNotNull(context);
      this.init();
   }

   private final void init() {

   }

   // load thumbnail into a bitmap map
   private final void loadThumbnail(final int index, long time, int size, String url, final int count) {
      // Captured now so callbacks from an older load can be told apart once mBatch has moved on.
      final int batch = this.mBatch;
      // time is in milliseconds and the frame option takes microseconds, so 1500 ms becomes
      // 1,500,000.
      RequestOptions options = (RequestOptions)(new RequestOptions()).frame(time * 1000);
      // Each thumbnail is size by size pixels, and loadThumbnails passes the view height as size.
      RequestOptions sized = options.override(size, size);
      Intrinsics.checkNotNullExpressionValue(sized, "override(...)");
      options = sized;

      Context context = this.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

      ((RequestBuilder) BaseActivity.Companion.from(context).glide().asBitmap().centerCrop().load(url).dontAnimate()).apply(options).listener(new RequestListener() {
         public boolean handleBitmap(Bitmap resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            Intrinsics.checkNotNullParameter(resource, "resource");
            Intrinsics.checkNotNullParameter(model, "model");
            Intrinsics.checkNotNullParameter( dataSource, "dataSource");
            // Results are keyed by index, so arrival order does not matter. A redraw is posted
            // only once every request of this batch has either loaded or failed.
            synchronized (VideoThumbTimeline.this.bitmapMap) {
               if (batch == VideoThumbTimeline.this.mBatch) {
                  VideoThumbTimeline.this.getBitmapMap().put(index, resource);
                  if (VideoThumbTimeline.this.getBitmapMap().size() + VideoThumbTimeline.this.mFailedCount >= count) {
                     VideoThumbTimeline.this.postInvalidate();
                  }
               }
            }

            // Returning false lets Glide still deliver the bitmap to the request's own target.
            return false;
         }

         @Override
         public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            return handleBitmap((Bitmap) resource, model, target, dataSource, isFirstResource);
         }

         @Override
         public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            Intrinsics.checkNotNullParameter(target, "target");
            synchronized (VideoThumbTimeline.this.bitmapMap) {
               // A failure counts toward completion too, so a batch with failures still redraws;
               // e.g. with 9 slots, 7 loaded plus 2 failed triggers it.
               if (batch == VideoThumbTimeline.this.mBatch && ++VideoThumbTimeline.this.mFailedCount + VideoThumbTimeline.this.getBitmapMap().size() >= count) {
                  VideoThumbTimeline.this.postInvalidate();
               }
            }
            // Returning true marks the failure as handled, so the target is not notified of it.
            return true;
         }

      }).submit();
   }

   @Override
   public void draw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.draw(canvas);

      try {
         // Locked like the callbacks, so the map cannot change in the middle of the iteration.
         synchronized (this.bitmapMap) {
         Iterator<Map.Entry<Integer, Bitmap>> iterator = this.bitmapMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry<Integer, Bitmap> entry = iterator.next();
            // thumbnails are square, each as wide as the view is high
            float left = (float)this.getMeasuredHeight() * ((Number)entry.getKey()).floatValue();
            Bitmap bitmap = entry.getValue();
            canvas.drawBitmap(bitmap, left, 0.0F, (Paint)null);
         }
         }

     } catch (Exception e) {
         // Any error while drawing just schedules another draw.
         this.postInvalidate();
      }

   }

   public final void loadThumbnails(String url, VideoInfo videoInfo, long startTime, long endTime) {
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(videoInfo, "videoInfo");
      this.mVideoInfo = videoInfo;
      this.mStartTime = startTime;
      this.mEndTime = endTime;
      // Without a measured size no slot count can be derived, so the load waits for layout below.
      if (this.getMeasuredWidth() != 0 && this.getMeasuredHeight() != 0) {
         if (videoInfo.getDuration() > 0L) {
            // One slot per height of width, rounded up: width 1000 and height 120 give ceil(8.33)
            // = 9 slots.
            int countBitmaps = (int)Math.ceil((double)this.getMeasuredWidth() / (float)this.getMeasuredHeight());
            // With no trim window the whole duration from 0 is covered; otherwise the range runs
            // from startTime to endTime.
            long range = startTime < 0L ? videoInfo.getDuration() : endTime - startTime;
            long startPos = startTime < 0L ? 0L : startTime;
            // Integer division: a range of 9000 over 9 slots gives 1000, so frames are requested
            // at 1, 1001, ... 8001; a range shorter than the slot count gives 0 and every slot
            // asks for the same frame.
            long interval = range / countBitmaps;
            // Clearing the map, bumping the batch and resetting failures happen under one lock, so
            // no callback sees a half-reset state.
            synchronized (this.bitmapMap) {
               this.bitmapMap.clear();
               this.mBatch++;
               this.mFailedCount = 0;
            }

            for(int position = 0; position < countBitmaps; ++position) {
               long frameTime = position * interval + startPos + 1L;
               long endPos = startPos + range;
               // Keeps the requested time inside the range; e.g. with a zero range, startPos + 1
               // is clamped back to startPos.
               if (frameTime > endPos) {
                  frameTime = endPos;
               }
               this.loadThumbnail(position, frameTime, this.getMeasuredHeight(), url, countBitmaps);
            }
         }

         return;
      }

      {
         // The listener removes itself so the reload runs only once, after the next layout.
         this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               view.removeOnLayoutChangeListener(this);
               VideoThumbTimeline.this.loadThumbnails(url, videoInfo, startTime, endTime);
            }
         });
      }

   }

   /**
    * Returns the live map itself; the class guards it by synchronizing on it.
    */
   public final HashMap<Integer, Bitmap> getBitmapMap() {
      return this.bitmapMap;
   }

   public final long getMEndTime() {
      return this.mEndTime;
   }

   public final long getMStartTime() {
      return this.mStartTime;
   }

   public final VideoInfo getMVideoInfo() {
      return this.mVideoInfo;
   }

   public final int getMinCutWidth() {
      return this.mMinCutWidth;
   }

   public final void setMEndTime(long endTime) {
      this.mEndTime = endTime;
   }

   public final void setMStartTime(long startTime) {
      this.mStartTime = startTime;
   }

   public final void setMVideoInfo(VideoInfo videoInfo) {
      this.mVideoInfo = videoInfo;
   }

   public final void setMinCutWidth(int minCutWidth) {
      this.mMinCutWidth = minCutWidth;
   }

   // set the min cropping width
   public final void setupMinCutWidth(long duration) {

      // A width of 0 or less means the view may not have been sized yet. If the view is already
      // laid out with no layout pending, the current width is used at once instead.
      if (this.getWidth() <= 0) {

         if (this.isLaidOut() && !this.isLayoutRequested()) {
            this.setMinCutWidth(TrimCalculator.INSTANCE.calculateMinCutWidth(this.getWidth(), duration));
         } else {
            // One-shot listener: it removes itself and computes from the width after the next
            // layout.
            this.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                       view.removeOnLayoutChangeListener(this);
                       VideoThumbTimeline.this.setMinCutWidth(TrimCalculator.INSTANCE.calculateMinCutWidth(VideoThumbTimeline.this.getWidth(), duration));
                    }

                 });
         }

      }

      else {
         this.setMinCutWidth(TrimCalculator.INSTANCE.calculateMinCutWidth(this.getWidth(), duration));
      }

   }

   /**
    * Maps x linearly over the full duration, ignoring the trim window; e.g. width 1000, duration
    * 60000 and x 250 give 15000. Returns 0 before any video info is set.
    */
   public final long timeAtX(float x) {

      if (this.mVideoInfo == null) return 0L;
      VideoInfo videoInfo = this.mVideoInfo;
      Intrinsics.checkNotNull(videoInfo);

      float ratio = x / (float)this.getWidth();
      return (long)((float)videoInfo.getDuration() *  ratio);
   }

   public final float xForTime(long time) {

      if (this.mVideoInfo == null) return 0.0F;
      // With a trim window, time is taken relative to mStartTime.
      float timePoint = !(this.mStartTime < 0L) ? (float)time - this.mStartTime : (float)time;

      long range;
      if (this.mStartTime < 0L) {
         VideoInfo videoInfo = this.mVideoInfo;
         Intrinsics.checkNotNull(videoInfo);
         range = videoInfo.getDuration();
      } else {
         range = this.mEndTime - this.mStartTime;
      }
      float rangeTime = (float)range;
      // The fraction of the range times the width; e.g. start 2000, end 5000, width 900 and time
      // 3500 give 1500 / 3000 = 0.5, so x = 450.
      float ratio = timePoint / rangeTime;
      return (float)this.getWidth() * ratio;
   }

}
