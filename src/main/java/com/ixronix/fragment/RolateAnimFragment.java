/*
 * Builds a settings screen with an avatar, a settings row and a grid of five menu entries, whose
 * titles and icons come from two parallel arrays. onCreateView wires the click listeners and the
 * grid adapter, then loads the current user's avatar from the local contact database. Tapping the
 * avatar or the first grid entry starts an activity for result with one shared request code; a
 * successful return reloads the avatar and redraws the sliding menu. The third entry opens a
 * confirmation dialog whose confirm action wipes chat and group records, deletes files in the
 * external dh folder and stamps a new update time.
 */
package com.ixronix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.util.BitmapUtils;
import app.util.DateUtil;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.ContactsPlus.ContactUpdateActivity;
import com.ixronix.ContactsPlus.ContactsNewActivity;
import com.ixronix.ContactsPlus.ContactsPlusActivity;
import com.ixronix.ContactsPlus.ContactsUpdate2Activity;
import com.ixronix.ContactsPlus.FeedBackActivity;
import com.ixronix.ContactsPlus.RecommendActivity;
import com.ixronix.ContactsPlus.SharedActivity;
import com.ixronix.ContactsPlus.VersionChecker;
import com.ixronix.dh.R;
import com.ixronix.slide.MessageDialog;

import java.io.File;

public class RolateAnimFragment extends Fragment {

	 /**
	  * Both this and context are set to the hosting activity in onCreateView, so the listeners and
	  * the adapter depend on that call having run first.
	  */
	 Activity activity;
	 Context context;
	 
	 ImageView avatarView;
	 LinearLayout settingLayout;
	 /**
	  * Created anew in each onCreateView; the static openDatabase and closeDatabase calls bracket
	  * every query and delete made through it.
	  */
	 ContactDatabase db;
	 /**
	  * Shared by the avatar tap and the first grid entry, so onActivityResult handles a return
	  * from either screen in the same way.
	  */
	 static final int REQUEST_CODE_HEAD = 1010;
	 /**
	  * Index i of menuTitles pairs with index i of menuIcons, and the grid position picks the case
	  * in itemClickListener, so reordering one array means reordering the other and the switch
	  * too.
	  */
	 String[] menuTitles = {"更新通讯录", "更新程序", "清空聊天记录", "意见反馈", "软件分享"};
	 int[] menuIcons = {R.drawable.genxintongxunlu, R.drawable.genxinchenxu,R.drawable.qingkongliaotianjilu,R.drawable.danweiyuandi,R.drawable.ruanjianfenxiang};
	 /**
	  * Created once per view; its confirm and cancel listeners are set again on every tap of the
	  * third entry.
	  */
	 MessageDialog dialog;
	 GridView gridView;
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		 
		 View view = inflater.inflate(R.layout.rolateanim_activity,container,false);
		 context = getActivity();
		 db=new ContactDatabase(context);
		 activity=(Activity)context;
		 dialog=new MessageDialog(context);
		 
		 gridView = (GridView) view.findViewById(R.id.grid);
		 avatarView = (ImageView)  view.findViewById(R.id.iv_head);
		 settingLayout = (LinearLayout)  view.findViewById(R.id.ll_setting);
		 
		 avatarView.setOnClickListener(headClickListener);
		 settingLayout.setOnClickListener(headClickListener);
		 gridView.setOnItemClickListener(itemClickListener);
		 
		 gridView.setAdapter(new SettingsAdapter());
		loadHeadImage();
		 return view;
	 }

	 @Override
	 public void onSaveInstanceState(Bundle outState) {
		 // State is intentionally not saved.
	 }
	 

	/**
	 * Shows the stored userhead path scaled to 240 by 240, or the oval drawable when no row
	 * matches or the path is null or empty. Any exception leaves the avatar as it was, and the
	 * finally block closes the database in every case.
	 */
	private void loadHeadImage() {
		String headPath = "";
		try{
		ContactDatabase.openDatabase();
		// sqlEscapeString wraps the session value in single quotes, so a session value of 42 gives
		// the clause userid ='42' and ishavehead ='1'.
		String whereClause="userid ="+DatabaseUtils.sqlEscapeString(String.valueOf(AppConfig.sessionCookie))
				+" and ishavehead ='1' ";
		Cursor cursor = db.queryStaffImages(whereClause);
		// Only the first matching row is read; any further rows are ignored.
		if (cursor.moveToFirst()) {
			headPath = cursor.getString(cursor.getColumnIndex("userhead"));
		}
		cursor.close();
		
		if (headPath == null || headPath.equals("")) {
			avatarView.setImageResource(R.drawable.oval);
		}else {
			Bitmap headBitmap = BitmapUtils.loadScaledBitmap(context, headPath, 240, 240);
			avatarView.setImageBitmap(headBitmap);
		}
		}catch (Exception e) {
			
		}finally{
			ContactDatabase.closeDatabase();
		}
	}
	 
	 private View.OnClickListener headClickListener = new View.OnClickListener() {
		 
		@Override
		public void onClick(View view) {
			
			int viewId = view.getId();
			
			// The avatar opens its screen for a result, while the settings row opens its screen
			// without waiting for one.
			if (viewId == R.id.iv_head) {
				startActivityForResult(new Intent(context, ContactsUpdate2Activity.class), REQUEST_CODE_HEAD);
			} else if (viewId == R.id.ll_setting) {
				startActivity(new Intent(context, RecommendActivity.class));
			}
		}
	};
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Activity activity = getActivity();

		// Results with other request codes, or from cancelled screens, change nothing.
		if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_HEAD)) {
			
			if (ContactsNewActivity.initialized) {
				ContactsNewActivity.menuHandler.sendEmptyMessage(0);
			}
			
			loadHeadImage();
			// Invalidating the sliding menu makes it redraw after the avatar has changed.
			ContactsPlusActivity.slidingMenu.invalidate();
			
		}
	}


	/**
	 * Feeds menuTitles to the grid, using each position as its item id, which is the same number
	 * the click switch tests.
	 */
	class SettingsAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return menuTitles.length;
		}

		@Override
		public Object getItem(int position) {
			return menuTitles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Holder pattern: a new cell is inflated once and keeps its two child views in its
			// tag, so a recycled cell is only rebound with the icon and title for its position.
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.rolateanim_lv_item, null);
				
				holder.icon = (ImageView) convertView.findViewById(R.id.rolateanim_lv_iv_view);
				holder.title = (TextView) convertView.findViewById(R.id.rolateanim_lv_tv_name);
				convertView.setTag(holder);
				
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			
			holder.icon.setImageResource(menuIcons[position]);
			holder.title.setText(menuTitles[position]);
			
			return convertView;
		}
	}
	
	class ItemHolder {
		ImageView icon;
		TextView title;
	}
	    
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// All entries do nothing until ContactsPlusActivity.mainReady is true.
			if (!ContactsPlusActivity.mainReady) {
				return;
			}
			
			switch (position) {
			case 0:
				Intent intent = new Intent(context, ContactUpdateActivity.class);
				// Reuses REQUEST_CODE_HEAD, so a successful return from this screen also reloads
				// the avatar.
				startActivityForResult(intent, REQUEST_CODE_HEAD);
				break;
			case 1:
				VersionChecker  vc=new VersionChecker(context);
				vc.checkVersion();
				break;
			case 2://清空聊天记录
				// Confirm runs the wipe below and cancel only closes the dialog.
				dialog.show();
				dialog.setConfirmListener(new MessageDialog.ConfirmListener() {
					
					@Override
					public void onClick() {
						ContactDatabase.openDatabase();
						db.deleteChatRecordsWhere("");
						db.deleteGroupRecordsWhere("");
						ContactDatabase.closeDatabase();
						// listFiles does not recurse, so only the direct entries of the folder are
						// deleted.
						File filePath = new File(Environment.getExternalStorageDirectory()+"/dh/");
						File file[] = filePath.listFiles();
						// listFiles returns null when the directory is missing or unreadable. In
						// that case no file is removed.
						if(file!=null){
							for (int i = 0; i < file.length; i++) {
								file[i].delete();
							}
						}
							// The same timestamp, with two spaces between the date and the time,
							// is written to AppConfig.currentTheme and saved as the group update
							// date.
							String receivedCurrentTime=DateUtil.formatNowWithPattern("yyyy-MM-dd  HH:mm:ss");
							AppConfig.currentTheme=receivedCurrentTime;
							AppPrefs ss=new AppPrefs(context);
							ss.initPrefs();
							ss.setGroupUpdateDate(receivedCurrentTime);
							Toast.makeText(context, "聊天记录已清除！", Toast.LENGTH_SHORT).show();
							dialog.dismiss();
					}
				});
				dialog.setCancelListener(new MessageDialog.CancelListener() {
					
					@Override
					public void onClick() {
						dialog.dismiss();
					}
				});
				break;
			case 3://意见反馈
				Intent intentFeedBack = new Intent(context, FeedBackActivity.class);
				startActivity(intentFeedBack);
				
				break;
			case 4:
				Intent sIntent = new Intent(context,SharedActivity.class);
				startActivity(sIntent);
				break;
			}
		}
	};
}
