package com.ixronix.newUI;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScrollHandler extends Handler {
          final PagingTouchListener touchListener;

          ScrollHandler(PagingTouchListener paramPagingTouchListener){
            this.touchListener = paramPagingTouchListener;
          }

          /**
           * Polls every 1 ms while scrollY keeps changing. Once two reads match, no new message is
           * posted and polling stops.
           */
          public void handleMessage(Message paramMessage){
            super.handleMessage(paramMessage);
            View localView = (View)paramMessage.obj;
            // 滚动位置仍在变化时继续轮询
            if ((paramMessage.what == this.touchListener.scrollMessageWhat) && (this.touchListener.lastScrollY != this.touchListener.activity.horizontalScroll.getScrollY())) {
              this.touchListener.scrollHandler.sendMessageDelayed(this.touchListener.scrollHandler.obtainMessage(this.touchListener.scrollMessageWhat, this.touchListener.activity.horizontalScroll), 1L);
              this.touchListener.lastScrollY = this.touchListener.activity.horizontalScroll.getScrollY();
              return;
            }
          }
        }
