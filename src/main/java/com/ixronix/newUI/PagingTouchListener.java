/*
 * Turns horizontal swipes on the InfoCenterActivity grid into page changes. The press position is
 * stored on the activity; on release or cancel, the travel decides whether pageIndex steps forward
 * or back, the activity scrolls to that page, and the left and right arrows are shown to match the
 * new page. It reads and writes the activity's fields directly, so those fields are state shared
 * between the two.
 */
package com.ixronix.newUI;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swipe paging for the InfoCenterActivity grid. pageIndex is the current page, kept
 * between 0 and pageCount, so pageCount is the last index and 0 means a single page.
 */
class PagingTouchListener implements View.OnTouchListener {
          final InfoCenterActivity activity;
          int lastScrollY;
          int scrollMessageWhat;
          Handler scrollHandler;

          /**
           * scrollMessageWhat is the what code ScrollHandler matches before it reposts;
           * lastScrollY starts at 0 and is updated by that handler.
           */
          PagingTouchListener(InfoCenterActivity activity){
            this.activity = activity;
            this.lastScrollY = 0;
            this.scrollMessageWhat = -9983761;
            this.scrollHandler = new ScrollHandler(this);
          }

          @Override
          public boolean onTouch(View view, MotionEvent motionEvent){
            motionEvent.getRawY();
            switch (motionEvent.getAction()){
              default:
                break;
              case MotionEvent.ACTION_DOWN:
                // downX is kept on the activity so the release event can measure the travel from
                // it.
                this.activity.downX = motionEvent.getRawX();
                break;
              case MotionEvent.ACTION_UP:
              case MotionEvent.ACTION_CANCEL:
                // temp is the leftward travel in pixels: pressing at 400 and releasing at 300
                // gives 100, above 20, so the next page is shown; moves within 20 either way
                // change no page but still refresh the arrows.
                float temp = PagingTouchListener.this.activity.downX - motionEvent.getRawX();
                if (temp > 20){
                  PagingTouchListener.this.activity.pageIndex = PagingTouchListener.this.activity.pageIndex + 1;
                  if (PagingTouchListener.this.activity.pageIndex > PagingTouchListener.this.activity.pageCount)
                  {
                    // Undoes the step when it passes pageCount, so a left swipe on the last page
                    // scrolls back to the same page.
                    PagingTouchListener.this.activity.pageIndex = (-1 + PagingTouchListener.this.activity.pageIndex);
                  }
                  // The target offset is the page index times pageWidth, so page 2 with
                  // pageWidth 300 scrolls to 600.
                  PagingTouchListener.this.activity.smoothScrollHorizontal(PagingTouchListener.this.activity.pageIndex * PagingTouchListener.this.activity.pageWidth, 0);
                }
                else if (temp < -20) {
                  PagingTouchListener.this.activity.pageIndex = (-1 + PagingTouchListener.this.activity.pageIndex);
                  // A right swipe on page 0 stays at 0 and scrolls again to offset 0.
                  if (PagingTouchListener.this.activity.pageIndex < 0) {
                    PagingTouchListener.this.activity.pageIndex = 0;
                  }
                  PagingTouchListener.this.activity.smoothScrollHorizontal(PagingTouchListener.this.activity.pageIndex * PagingTouchListener.this.activity.pageWidth, 0);
                }
                // Example with pageCount 2: index 0 shows only the right arrow, 1 shows both, and
                // 2 shows only the left.
                if(PagingTouchListener.this.activity.pageCount==0) {
                  //只有一页时隐藏左右箭头
                  PagingTouchListener.this.activity.leftArrow.setVisibility(View.GONE);
                  PagingTouchListener.this.activity.rightArrow.setVisibility(View.GONE);
                }
                else{
                  //先隐藏左右箭头，下面再根据页码选择性展示
                  PagingTouchListener.this.activity.leftArrow.setVisibility(View.GONE);
                  PagingTouchListener.this.activity.rightArrow.setVisibility(View.GONE);
                  if(PagingTouchListener.this.activity.pageIndex==0 )
                  {
                    //当前是第一页
                    PagingTouchListener.this.activity.leftArrow.setVisibility(View.GONE);
                    PagingTouchListener.this.activity.rightArrow.setVisibility(View.VISIBLE);
                  }
                  else if(PagingTouchListener.this.activity.pageIndex >= PagingTouchListener.this.activity.pageCount )
                  {
                    //当前已经是最后一页
                    PagingTouchListener.this.activity.leftArrow.setVisibility(View.VISIBLE);
                    PagingTouchListener.this.activity.rightArrow.setVisibility(View.GONE);
                  }
                  else
                  {
                    //当前是中间的某一页
                    PagingTouchListener.this.activity.leftArrow.setVisibility(View.VISIBLE);
                    PagingTouchListener.this.activity.rightArrow.setVisibility(View.VISIBLE);
                  }
                }
                Log.e("gridTouch", "temp:" + temp + "  rawX:" + PagingTouchListener.this.activity.downX + "   x:" + motionEvent.getX() + "   totalPage:" + this.activity.pageCount +"   indexPage:" + this.activity.pageIndex + "    dataSize:" + InfoCenterActivity.itemList.size());
                break;
            }
            // Returning false leaves the event unconsumed, so the grid still handles it, including
            // item taps.
            return false;
          }
        }
