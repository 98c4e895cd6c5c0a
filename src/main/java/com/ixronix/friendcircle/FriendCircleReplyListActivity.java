/*
 * Lists the comments and mentions already held in FriendCircleFetcher's static lists, comments
 * first, and opens the post for a row when it is tapped. onCreate copies both lists into replies,
 * caching each sender's avatar path in FriendCircleListActivity.cachedUserHeads, and only then
 * builds the list view. A tapped row is removed; onResume redraws the list and finishes with
 * RESULT_OK once no row is left. onDestroy empties both fetcher lists and saves the current time
 * as the comment time.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.slide.CircleImageView;

import java.util.ArrayList;

public class FriendCircleReplyListActivity extends Activity {
	private ReplyAdapter replyAdapter;
	private ListView listView;
	private ImageView backButton;
	/**
	 * Holds the combined comments and mentions in display order; the adapter reads it directly,
	 * and row clicks remove from it.
	 */
	private ArrayList<CircleMessage> replies = new ArrayList<CircleMessage>();
	private ImageLoader imageLoader;
	/**
	 * initPrefs runs in onCreate before onDestroy saves the comment time through this object.
	 */
	private AppPrefs messageDb;
	
	ContactDatabase contactDb;

	private Context context;
	
	private EmojiSpanBuilder emojiParser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friendcircle_reply_list_activity);

		context = this;

		imageLoader = ImageLoader.getInstance();
		messageDb = new AppPrefs(this);
		messageDb.initPrefs();
		
		contactDb = new ContactDatabase(context);		
		emojiParser = new EmojiSpanBuilder(context);
		
		loadReplies();

		initViews();

	}

	/**
	 * Opens the database for the whole copy because cacheUserHead queries it once per new sender.
	 * An exception stops the copy and leaves replies with the entries added so far.
	 */
	private void loadReplies() {
		try {
			ContactDatabase.openDatabase();
			if (FriendCircleFetcher.comments != null) {
				for (int i = 0; i < FriendCircleFetcher.comments.size(); i++) {
					cacheUserHead(FriendCircleFetcher.comments.get(i)
							.getChannel());

					replies.add(FriendCircleFetcher.comments.get(i));
				}
			}
			if (FriendCircleFetcher.atMessages != null) {
				for (int i = 0; i < FriendCircleFetcher.atMessages.size(); i++) {
					cacheUserHead(FriendCircleFetcher.atMessages.get(i)
							.getChannel());
					replies.add(FriendCircleFetcher.atMessages.get(i));
				}
			}
			ContactDatabase.closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queries only ids not yet in the shared map and stores the first row's userhead. When no row
	 * matches, the id stays absent, so it is queried again on the next call and getView shows
	 * default_avatar_02.
	 */
	private void cacheUserHead(String sysUserId) {
		if (!FriendCircleListActivity.cachedUserHeads.containsKey(sysUserId)) {
			Cursor cursorImages = contactDb.queryStaffImages("userid = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(sysUserId)));

			if (cursorImages.moveToFirst()) {
				String userHead = cursorImages.getString(cursorImages
						.getColumnIndex("userhead"));
				FriendCircleListActivity.cachedUserHeads.put(sysUserId,
						userHead);
			}
			cursorImages.close();
		}
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.iv_back);
		listView = (ListView) findViewById(R.id.listview);
		replyAdapter = new ReplyAdapter();
		listView.setAdapter(replyAdapter);

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Back here and the back key both return RESULT_OK to the caller.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						FriendCircleContentReplyActivity.class);
				// The post is identified by the circle id, sent under the aid extra key.
				intent.putExtra("aid", replies.get(position).getCircleId());
				startActivity(intent);

				// The removed row disappears on the redraw in onResume; if it was the last row,
				// that resume closes this screen.
				replies.remove(position);

			}
		});

	}

	private class ReplyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ReplyHolder holder = null;
			if (convertView == null) {
				holder = new ReplyHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friend_circle_reply_item, null);

				holder.cmtImage = (ImageView) convertView
						.findViewById(R.id.iv_cmt);
				holder.avatarView = (CircleImageView) convertView
						.findViewById(R.id.iv_head);
				holder.cmtView = (TextView) convertView
						.findViewById(R.id.tv_cmt);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ReplyHolder) convertView.getTag();
			}

			CircleMessage cComment = replies.get(position);

			// An image count of exactly "0" shows the text and hides the thumbnail; any other
			// value hides the text and shows the first image path as a thumbnail.
			if (cComment.getImageCount().equals("0")) {
				holder.contentView.setVisibility(View.VISIBLE);
				holder.cmtImage.setVisibility(View.GONE);
			} else {
				holder.contentView.setVisibility(View.GONE);
				holder.cmtImage.setVisibility(View.VISIBLE);
			}
			Log.v("friend reply --->", cComment.getContent() + "__");
			holder.contentView.setText(emojiParser.buildEmojiSpannable(cComment.getContent()));
			if (cComment.getImages().size() > 0)
				imageLoader.displayImage(cComment.getImages().get(0),
						holder.cmtImage);

			// An empty message is a like, shown as an icon
			if (CommonUtils.isEmpty(cComment.getMessage())) {
				// setCompoundDrawables draws the drawable within the bounds set on it, so the icon
				// is fixed to a 30 dp square.
				Drawable copyRight = getResources().getDrawable(
						R.drawable.dianzan_press);
				copyRight.setBounds(0, 0, CommonUtils.dip2px(context,
						30.0F), CommonUtils.dip2px(context, 30.0F));
				holder.cmtView.setCompoundDrawables(null, null, copyRight, null);
				holder.cmtView.setText("");
			} else {
				holder.cmtView.setCompoundDrawables(null, null, null, null);
				holder.cmtView.setText(emojiParser.buildEmojiSpannable(cComment.getMessage()));
			}

			holder.nameView.setText(cComment.getName());
			holder.timeView.setText(cComment.getCommentTime());

			// The avatar URL uses the last path segment of the cached path with .jpg removed, so a
			// cached path ending in 77.jpg gives a URL ending in /upload/headfile/77. The
			// placeholder is set before the load starts, replacing whatever a recycled row showed.
			if (FriendCircleListActivity.cachedUserHeads.get(cComment
					.getChannel()) != null) {
				String userHead = FriendCircleListActivity.cachedUserHeads
						.get(cComment.getChannel());
				String filename = "";
				String url = "";
				try {
					String[] head = userHead.split("/");
					filename = head[head.length - 1].replace(".jpg", "");
					url = "http://" + AppConfig.serverHost + "/"
							+ AppConfig.imHelperName + "/upload/headfile/"
							+ filename;
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.avatarView.setImageResource(R.drawable.default_avatar_01);
				imageLoader.displayImage(url, holder.avatarView);
			} else {
				holder.avatarView.setImageResource(R.drawable.default_avatar_02);
			}

			return convertView;
		}

	}

	private class ReplyHolder {
		TextView contentView;
		ImageView cmtImage;
		CircleImageView avatarView;
		TextView cmtView;
		TextView timeView;
		TextView nameView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (FriendCircleFetcher.comments != null) {
			FriendCircleFetcher.comments.clear();
		}

		if (FriendCircleFetcher.atMessages != null) {
			FriendCircleFetcher.atMessages.clear();
		}
		// Saves the time this screen closed, as yyyy-MM-dd HH:mm:ss, after both fetcher lists have
		// been emptied.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		java.util.Date date = new java.util.Date();
		String time = format.format(date);
		messageDb.setCommentTime(time);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		
		if(replyAdapter != null)
			replyAdapter.notifyDataSetChanged();
		
		// This check also runs on the first resume, so the screen closes at once when both fetcher
		// lists were null or empty.
		if (replies.size() == 0) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
