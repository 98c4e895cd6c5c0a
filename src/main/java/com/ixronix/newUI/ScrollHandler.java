/*
 * Polls the activity's horizontalScroll: a message whose what equals the listener's
 * scrollMessageWhat, arriving while scrollY differs from lastScrollY, posts a new one after 1 ms
 * carrying the same view and records the new scrollY, so polling ends once the value stops
 * changing.
 */
package com.ixronix.newUI;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {
          final PagingTouchListener touchListener;

          ScrollHandler(PagingTouchListener touchListener){
            this.touchListener = touchListener;
          }

          public void handleMessage(Message msg){
            super.handleMessage(msg);
            View view = (View)msg.obj;
            // 滚动位置仍在变化时继续轮询
            if ((msg.what == this.touchListener.scrollMessageWhat) && (this.touchListener.lastScrollY != this.touchListener.activity.horizontalScroll.getScrollY())) {
              this.touchListener.scrollHandler.sendMessageDelayed(this.touchListener.scrollHandler.obtainMessage(this.touchListener.scrollMessageWhat, this.touchListener.activity.horizontalScroll), 1L);
              this.touchListener.lastScrollY = this.touchListener.activity.horizontalScroll.getScrollY();
              return;
            }
          }
        }
