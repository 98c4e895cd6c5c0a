/*
 * Shows a list of notices as a horizontal marquee. Each title becomes a tappable TextView in one
 * LinearLayout inside a HorizontalScrollView, with a screen-wide blank view at each end, and a
 * Handler loop scrolls the layout. startScroll begins the loop once. Detaching the root view drops
 * any pending scroll messages, and reattaching restarts them if scrolling had been started.
 * Tapping a title opens one of three activities, chosen by the notice's type.
 */
package com.ixronix.mix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.dh.R;
import com.ixronix.newUI.BookInfo;

import java.util.ArrayList;

public class TextRollView {

	private Context context;
	private View rootView;
	private ArrayList<BookInfo> items = new ArrayList<BookInfo>();
	private LinearLayout container;
	private HorizontalScrollView scrollView;
	/**
	 * The sum of all title widths plus one screen width, which is the period at which the scroll
	 * position wraps.
	 */
	private int totalWidth = 0;

	private boolean running = false;
	/**
	 * This keeps growing, and only its remainder modulo totalWidth is used as a position.
	 */
	private int scrollOffset = 0;

	// Advances the marquee by 2px every 10ms, wrapping at the total content width.
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other message, or a zero width, ends the loop, because no next message is
			// queued.
			if (msg.what != 0 || totalWidth == 0) {
				return;
			}
			scrollView.getScrollX();
			// The content is two screens plus the titles wide. With a 1080px screen and 900px of
			// titles, totalWidth is 1980, and at offset 1980 the viewport shows only the trailing
			// blank view, so jumping back to 0, which shows the leading blank view, looks
			// seamless.
			scrollView.scrollTo(scrollOffset % totalWidth, 0);
			scrollOffset += 2;
			Message nextMsg = new Message();
			nextMsg.what = 0;
			sendMessageDelayed(nextMsg, 10L);
		}
	};

	public TextRollView(Context context, ArrayList<BookInfo> items) {
		this.context = context;
		this.items = items;
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.text_roll_view, null);
		bindViews(rootView);
		rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				if (running) {
					// Removing first keeps a reattach from starting a second loop next to one that
					// is already queued.
					scrollHandler.removeMessages(0);
					scrollHandler.sendEmptyMessageDelayed(0, 10L);
				}
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				// running stays true, so the loop resumes on the next attach.
				scrollHandler.removeMessages(0);
			}
		});
	}

	private void addItemViews() {
		// The leading spacer is one screen wide, so the first title enters from the right edge.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(context), LinearLayout.LayoutParams.FILL_PARENT);
		TextView leadView = new TextView(context);
		leadView.setLayoutParams(layoutParams);
		container.addView(leadView);

		TextView emptyView = new TextView(context);
		emptyView.setLayoutParams(layoutParams);

		for (int i = 0; i < items.size(); i++) {
			final BookInfo bookInfo = items.get(i);
			TextView tv = new TextView(context);
			tv.setTextSize(14.0f);
			tv.setTextColor(context.getResources().getColor(R.color.gray));

			String text = "[" + bookInfo.getFileName() + "]" + "      ";
			tv.setText(text);

			TextPaint paint = new TextPaint();
			paint.setTextSize(14.0f * context.getResources().getDisplayMetrics().scaledDensity);
			paint.measureText(text);
			// The width is measured with the TextView's own paint, so it matches how the text is
			// drawn, and it sets both the view's width and its share of totalWidth.
			int textWidth = (int) tv.getPaint().measureText(text);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER;
			params.topMargin = 10;
			params.bottomMargin = 0;
			tv.setGravity(Gravity.CENTER);
			tv.setLayoutParams(params);
			container.addView(tv);
			Log.v("total", totalWidth + "   " + textWidth);
			totalWidth += textWidth;

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// NoticeBoardView stores the notice type in introduce and the AID in id, and
					// these are the values routed here.
					openDetail(bookInfo.getIntroduce(), bookInfo.getId());
				}
			});
		}

		// The trailing spacer is what the viewport shows at the wrap point; only its width, not
		// the leading one, is added to totalWidth.
		container.addView(emptyView);
		int padding = CommonUtils.getScreenWidth(context);
		totalWidth += padding;
		CommonUtils.getScreenWidth(context);
	}

	private void bindViews(View v) {
		scrollView = (HorizontalScrollView) v.findViewById(R.id.scroll);
		container = (LinearLayout) v.findViewById(R.id.ll);
		addItemViews();
	}

	/**
	 * The "CMT" check runs first, so a type such as "CMT_MEET" opens CommentActivity. Types that
	 * start with "meet" in any case, or that equal "ACK0" after trimming, open
	 * MeetingControlActivity, and all others open notifyInfoActivity.
	 */
	private void openDetail(String tzlx, String aid) {
		Intent intent;
		if (tzlx.trim().contains("CMT")) {
			intent = new Intent(context, CommentActivity.class);
		} else if (tzlx.toLowerCase().startsWith("meet") || tzlx.trim().equals("ACK0")) {
			intent = new Intent(context, MeetingControlActivity.class);
		} else {
			intent = new Intent(context, notifyInfoActivity.class);
		}
		intent.putExtra("tzlx", tzlx);
		intent.putExtra("AID", aid);
		context.startActivity(intent);
	}

	public View getRootView() {
		return rootView;
	}

	/**
	 * Later calls do nothing while running is set, and the attach listener resumes scrolling only
	 * after this has run once.
	 */
	public void startScroll() {
		if (!running) {
			Message msg = new Message();
			msg.what = 0;
			scrollHandler.sendMessageDelayed(msg, 10L);
			running = true;
		}
	}
}
