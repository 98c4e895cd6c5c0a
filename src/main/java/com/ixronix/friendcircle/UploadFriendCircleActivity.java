/*
 * Screen for writing a friend-circle post with text, emoji codes, up to nine images and a list of
 * friends to remind, then sending it as a multipart upload. The map imagePaths is the shared
 * state: keys are grid slots from 0 up, values are image paths, and an empty string marks the
 * trailing "add" tile. The adapter draws the grid straight from the map, and the grid's click
 * listener starts the gallery, camera or delete flows. Their results come back through
 * onActivityResult and addSelectedImages, which rewrite the map and refresh the adapter.
 * uploadStatus reads the text, remind names and map to build form fields and image parts for
 * MultipartUploadTask, and finishes with RESULT_OK when the server reports SUCCESS.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.BitmapUtils;
import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;
import app.util.SensitiveWordChecker;
import app.chat.adapter.FaceAdapter;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.PicFileListActivity;
import com.ixronix.dh.R;
import com.ixronix.friendcircle.MultipartUploadTask.MultipartResultCallback;
import com.ixronix.myspark.activity.SmiliesEditText;
import com.ixronix.netstatus.NetworkChecker;
import com.ixronix.slide.GridViewWihtoutScroll;
import com.ixronix.slide.MessageDialog;
import com.ixronix.slide.MessageDialog.CancelListener;
import com.ixronix.slide.MessageDialog.ConfirmListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFriendCircleActivity extends Activity {
	private GridViewWihtoutScroll picGridView;
	private LinearLayout rootLayout;
	private GridView faceGridView;
	private FriendImageAdapter imageAdapter;
	private TextView wantText;
	private ImageView backView;
	private RelativeLayout whoLayout, wantLayout;
	private SmiliesEditText inputEditText;
	private TextView sendView;
	private ImageView faceButton, clearButton;
	private Context context;
	private ProgressDialog progressDialog;
	private AppPrefs userInfo;
	/**
	 * Turns plain text holding emoji codes into a spannable with the emoji drawn; used by the
	 * watcher, deleteLastToken and nothing else.
	 */
	private EmojiSpanBuilder contentFilter;
	InputMethodManager inputManager;
	FaceAdapter faceAdapter;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				ArrayList<String> temp = data.getStringArrayListExtra("imgs");
				addSelectedImages(temp);
				break;
				
			case 1:
				String savePath = photoDir + "/" + photoFileName;
				File file = new File(savePath);
				// Integer KB test: a 130000-byte photo gives 126, so it is reloaded through
				// loadScaledBitmap with 1000 by 1000 bounds and re-saved at quality 90 under
				// /dh/.sendImage with a millisecond name; files of 120 KB or less are used in
				// place.
				if (file.length() / 1024 > 120) {
					Bitmap bt = BitmapUtils.loadScaledBitmap(context, savePath, 1000, 1000);
					String fileName = System.currentTimeMillis() + ".jpg";
					BitmapUtils.saveSendImage(bt, fileName, 90);
					// The capture takes the placeholder's slot, the last key, so {0:a, 1:""}
					// becomes {0:a, 1:photo}.
					imagePaths.put(imagePaths.size() - 1, Environment.getExternalStorageDirectory()
							+ "/dh/.sendImage/" + fileName);
				} else {
					imagePaths.put(imagePaths.size() - 1, savePath);
				}
				// A fresh placeholder is added only while fewer than nine slots exist, so the
				// ninth image leaves no add tile.
				if(imagePaths.size()<9)
					imagePaths.put(imagePaths.size(),"");

				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
				break;
			case 13:
				remindPhone=data.getStringExtra("phone");
				remindName=data.getStringExtra("name");
				Log.v("remind info",remindName+"__"+remindPhone);
				try {
					// The picker returns names as a JSON array; they are joined with leading
					// spaces for the label, and a parse failure leaves the label as it was.
					JSONArray jsonArray=new JSONArray(remindName);
					String showName="";
					for (int i = 0; i < jsonArray.length(); i++) {
						showName=showName+" "+jsonArray.optString(i);
					}
					wantText.setText(showName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				// Null extras become empty strings because uploadStatus and the remind intent read
				// these fields.
				if(remindPhone==null){
					remindPhone="";
				}
				if(remindName==null){
					remindName="";
				}
				
				break;
			default:
				break;
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_friendcircle_activity);
		context = this;
		userInfo = new AppPrefs(this);
		userInfo.initPrefs();
		contentFilter=new EmojiSpanBuilder(context);
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		loadEmojiCodes();
		initViews();
	}

	/**
	 * Keys must stay contiguous from 0, because every loop here calls get(i) for i below size()
	 * and then equals on the result.
	 */
	private HashMap<Integer, String> imagePaths = new HashMap<Integer, String>();
	/**
	 * Set each time the image source dialog is used; request 1 later rebuilds the capture path
	 * from it.
	 */
	String photoFileName = "";
	private String photoDir = Environment.getExternalStorageDirectory() + "/dh";
	/**
	 * Scales and copies images on a worker thread into a copy of the map, so the live map and grid
	 * are untouched until the main thread swaps them in. The progress dialog shown here is
	 * dismissed by uploadHandler on message 0.
	 */
	private void addSelectedImages(final ArrayList<String> paths) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("");
		progressDialog.setMessage("请稍等...");
		progressDialog.show();
		final HashMap<Integer, String> newPaths = new HashMap<Integer, String>(imagePaths);
		new Thread() {
			public void run() {
				super.run();
				// the last slot holds the "add" placeholder, new images start there
				int beginIndex = newPaths.size() - 1;
				for (int i = 0; i < paths.size(); i++) {

					File file = new File(paths.get(i));
					System.out.println((newPaths.size()-1)+"-----------" + paths.get(i));
					// Same 120 KB rule as the camera path, but re-saved at quality 100.
					if (file.length() / 1024 > 120) {
						Bitmap bt = BitmapUtils.loadScaledBitmap(context, paths.get(i), 1000, 1000);
						String fileName = System.currentTimeMillis() + ".jpg";
						BitmapUtils.saveSendImage(bt, fileName, 100);
						newPaths.put(beginIndex + i, Environment.getExternalStorageDirectory() + "/dh/.sendImage/"
								+ fileName);
					} else {
						if(paths.get(i).length()>0)
						newPaths.put(beginIndex + i, paths.get(i));
					}
				}
				// Example: {0:a, 1:""} plus two picks gives beginIndex 1, keys 1 and 2, size 3,
				// then a placeholder at key 3.
				if(newPaths.size()<9)
					newPaths.put(newPaths.size(),"");
				// The map swap, adapter refresh and dialog dismissal must happen on the main
				// thread, hence the handler post and message.
				uploadHandler.post(new Runnable() {
					@Override
					public void run() {
						imagePaths = newPaths;
					}
				});
				// The runnable and the message go into the same main-thread queue in that order,
				// so the swap has already happened when handleMessage refreshes the adapter.
				uploadHandler.sendEmptyMessage(0);
			}
		}.start();

	}

	/**
	 * Built during field initialisation, which runs on the main thread, so it handles messages
	 * there.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				progressDialog.dismiss();
				if (imageAdapter != null) {
					imageAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	private void uploadStatus(){
		String ry="";
		if(!CommonUtils.isNullOrEmpty(remindName)){
			try {
				JSONArray jsonArray=new JSONArray(remindName);
				for (int i = 0; i < jsonArray.length(); i++) {
					ry=ry+"@"+jsonArray.optString(i);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(!SensitiveWordChecker.isTextAllowed(context, ry+inputEditText.getText().toString())){
			CommonUtils.showMessage(context, "对不起，您的内容里包含了敏感词！");
			return;
		}
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在上传...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		String serverUrl="http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+"/servlet/AddNewStatus?ACTION=UPLOAD";
		HashMap<String, String> valuePairs=new HashMap<String, String>();
		valuePairs.put("JGBM", userInfo.getOrgCode());//机构编码
		valuePairs.put("JTBM", userInfo.getGroupCode());//集团编码
		valuePairs.put("XM", userInfo.getUserName());//信息发布人姓名
		valuePairs.put("CH", userInfo.getPhoneNumber());//信息发布人电话
		valuePairs.put("NR", ry+inputEditText.getText().toString());//内容
		valuePairs.put("RYJSON", "");//人员信息
		valuePairs.put("RYAT", remindPhone);
		// TPSL counts real images. With nine slots, an empty slot 8 means eight images and a
		// filled one means nine. Below nine, the last slot is the placeholder, so size 4 gives
		// "3".
		if(imagePaths.size()==9){
			if(imagePaths.get(8).equals(""))
				valuePairs.put("TPSL", "8");
			else
				valuePairs.put("TPSL", "9");
		}else{
			valuePairs.put("TPSL", imagePaths.size()-1+"");//图片数量
		}
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate=new Date();
		valuePairs.put("SJ", format.format(curDate));//时间
		valuePairs.put("WD", "0");//纬度
		valuePairs.put("JD", "0");//经度
		HashMap<String, String> imgPairs=new HashMap<String, String>();
		// Image parts are named by their slot index as a string; empty placeholder slots are
		// skipped.
		for (int i = 0; i < imagePaths.size(); i++) {
			if(!imagePaths.get(i).equals(""))
				imgPairs.put(i+"", imagePaths.get(i));
		}
		// The dialog is dismissed on every result. A null result shows no toast, and only a JSON
		// reply with SUCCESS true sets RESULT_OK and closes the screen.
		AsyncTask task = new MultipartUploadTask(context, valuePairs, imgPairs).setResultCallback(new MultipartResultCallback() {
			@Override
			public void onResult(boolean isSuccess, Object result) {
				progressDialog.dismiss();
				if (result != null) {
					Log.v("upload friend object--->", result.toString());
					try {
						JSONObject rs=new JSONObject(result.toString());
						if(rs.optBoolean("SUCCESS")){
							Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						}else{
							Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The dialog is already showing and the task already built, so each early exit here must
		// dismiss the dialog itself.
		if (NetworkChecker.checkNetworkAvailable(context)) {
			// Nothing is sent when the text is empty and every slot is an empty string; the task
			// otherwise gets serverUrl as its only parameter.
			if((CommonUtils.isNullOrEmpty(inputEditText.getText().toString()))&&isAllEmpty(imagePaths)){
				progressDialog.dismiss();
				Toast.makeText(context, "请填写内容或者选择图片", Toast.LENGTH_SHORT).show();
			}else{
				task.execute(new String[]{serverUrl});
			}
		} else {
			progressDialog.dismiss();
			Toast.makeText(context, "网络不通", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Backspace for the emoji panel. It cuts the text at the cursor, trims the last token from the
	 * part before it through removeLastEmoji, and re-renders the spans. It then moves the cursor
	 * back by the trimmed length: a prefix of 10 cut to 6 moves the cursor from 10 to 6. The
	 * index>0 test keeps an empty prefix out of removeLastEmoji.
	 */
	private void deleteLastToken(){
		int index=inputEditText.getSelectionStart();
		if(index>0){
			String content=inputEditText.getText().toString();
			String prefix=content.substring(0, index);
			String subfix=content.substring(inputEditText.getSelectionStart(),content.length());
			String newContent=removeLastEmoji(prefix);
			inputEditText.setText(contentFilter.buildEmojiSpannable(newContent+subfix));
			int offset=prefix.length()-newContent.length();
			inputEditText.setSelection(index-offset,index-offset);
		}
	}
	
	
	/**
	 * Counts filled slots from 0 up to the first empty one, the placeholder, so the gallery may
	 * return 9 minus this many.
	 */
	private int countImages(HashMap<Integer, String> paths){
		int i=0;
		while(i<paths.size()&&(!paths.get(i).equals(""))){
			i++;
		}
		return i;
	}
	
	private void initViews() {
		wantText=(TextView)findViewById(R.id.tv_want);
		wantLayout=(RelativeLayout)findViewById(R.id.rl_want);
		whoLayout=(RelativeLayout)findViewById(R.id.rl_who);
		clearButton=(ImageView)findViewById(R.id.iv_clear);
		faceButton=(ImageView)findViewById(R.id.iv_face);
		faceGridView=(GridView)findViewById(R.id.grid_face);
		sendView = (TextView) findViewById(R.id.tv_send);
		inputEditText = (SmiliesEditText) findViewById(R.id.et_input);
		picGridView = (GridViewWihtoutScroll) findViewById(R.id.gridview);
		backView = (ImageView) findViewById(R.id.iv_back);
		rootLayout = (LinearLayout) findViewById(R.id.ll);
		sendView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadStatus();
			}
		});
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UploadFriendCircleActivity.this.finish();
			}
		});
		inputEditText.addTextChangedListener(inputWatcher);
		// Slot 0 is seeded with the placeholder before the adapter is attached, so the grid starts
		// with just the add tile.
		imagePaths.put(0, "");
		imageAdapter = new FriendImageAdapter();
		picGridView.setAdapter(imageAdapter);
		picGridView.setOnItemClickListener(imageClickListener);
		faceAdapter=new FaceAdapter(context);
		faceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden whether the panel opens or closes; clearButton shows only
				// while the panel does.
				inputManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				if(faceShown){
					clearButton.setVisibility(View.GONE);
					faceGridView.setVisibility(View.GONE);
					faceShown=false;
				}else{
					clearButton.setVisibility(View.VISIBLE);
					faceGridView.setVisibility(View.VISIBLE);
					faceGridView.setAdapter(faceAdapter);
					faceShown=true;
				}
			}
		});
		faceGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
				// Inserts emojiLabels[position] at the cursor; the four branches give the same
				// text as splitting at index. The cursor then goes just past the first "]" at or
				// after index, the end of the inserted label.
				int index=inputEditText.getSelectionStart();
				String content=inputEditText.getText().toString();
				String newContent;
				 if(content.equals("")){
					 newContent=AppConfig.emojiLabels[position];
				 }else
					 if(index==0){
						 newContent=AppConfig.emojiLabels[position]+content;
					 }else
						 if(index==content.length()){
							 newContent=content+AppConfig.emojiLabels[position];
						 }else{
							 newContent=content.substring(0,index)+AppConfig.emojiLabels[position]+content.substring(index, content.length());
						 }
				 inputEditText.setText(newContent);
				 inputEditText.setSelection(newContent.indexOf("]",index)+1);
				 
			}
		});
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteLastToken();
			}
		});
		whoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent wIntent=new Intent(context,WhoCanSeeActivity.class);
				// Request 12 has no handling in onActivityResult.
				startActivityForResult(wIntent, 12);
			}
		});	
		
		wantLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent rIntent=new Intent(context,RemindFriendActivity.class);
				// The current selection is passed in so the picker can return an updated name
				// array and phone value.
				rIntent.putExtra("name", remindName);
				rIntent.putExtra("phone", remindPhone);
				startActivityForResult(rIntent, 13);
			}
		});
	}

	private boolean faceShown=false;
	/**
	 * Holds every label from AppConfig.emojiLabels, so removeLastEmoji can test whether a
	 * bracketed tail is a known code.
	 */
	private HashSet<String> emojiCodes=new HashSet<String>();
	private void loadEmojiCodes(){
		for (int i = 0; i < AppConfig.emojiLabels.length; i++) {
			emojiCodes.add(AppConfig.emojiLabels[i]);
		}
	}
	/**
	 * beforeTextChanged records the old text, its length and the cursor; afterTextChanged uses
	 * them to limit length and re-render emoji.
	 */
	TextWatcher inputWatcher = new TextWatcher() {
		private CharSequence previousText;
		private int selectionStart;
		private int selectionEnd;
		int previousLength = 0;
		int previousSelection = 0;

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = inputEditText.getSelectionStart();
			selectionEnd = inputEditText.getSelectionEnd();
			// When the text before the edit is longer than 500 characters, it deletes from one
			// character before the cursor start to the cursor end, then puts the cursor back where
			// it was.
			if (previousText.length() > 500) {
				Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				inputEditText.setText(s);
				inputEditText.setSelection(tempSelection);

			}
			// Only edits that make the text longer are re-rendered. The nested setText reports old
			// and new lengths as equal, so this branch does not run again.
			if (previousLength < s.toString().length()) {
				inputEditText.setText(contentFilter.buildEmojiSpannable(s.toString()));
				inputEditText.setSelection(previousSelection);
			}
			SensitiveWordChecker.isTextAllowed(context, s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			previousText = s;
			previousLength = s.length();
			previousSelection = inputEditText.getSelectionStart();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	/**
	 * The placeholder tile opens a gallery or camera chooser; any other tile asks whether to
	 * delete that image.
	 */
	private AdapterView.OnItemClickListener imageClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			if (imagePaths.get(position).equals("")) {
				String[] shareOption = new String[] { "相册", "相机" };
				AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("选择图片来源")
						.setItems(shareOption, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Each use builds a new timestamped file name, stored in fields so
								// request 1 can find the camera output.
								String t = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
								photoDir = Environment.getExternalStorageDirectory() + "/dh";
								photoFileName = "image_" + t + ".jpg";
								photoFileName = photoFileName.trim();
								switch (which) {
								case 0:
									Intent explorerIntent = new Intent(context, PicFileListActivity.class);
									explorerIntent.putExtra("requset", 20);
									// The gallery is opened only while fewer than nine images
									// exist, and its "count" extra is the number still allowed.
									if (countImages(imagePaths) >= 9) {
										explorerIntent.putExtra("count", 0);
										Toast.makeText(context, "最多只能选取9张图片", Toast.LENGTH_SHORT).show();
									} else {
										explorerIntent.putExtra("count", 9 - countImages(imagePaths));
										startActivityForResult(explorerIntent, 0);
									}
									break;
								case 1:
									String captureTime = (String) DateFormat.format("yyyyMMddkkmmss", new Date().getTime());
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes its full-size output to /dh/photoFileName,
									// the same path onActivityResult case 1 rebuilds.
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/dh/",
													photoFileName)));
									startActivityForResult(intent, 1);
									break;
								default:
									break;
								}
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
				Log.v("photopath", photoDir + "   " + photoFileName);
			} else {
				final MessageDialog d = new MessageDialog(context);
				d.setMessage("确定删除这张照片吗？");
				d.show();
				d.setConfirmListener(new ConfirmListener() {
					@Override
					public void onClick() {
						// shift the following images down by one slot
						HashMap<Integer, String> temp = new HashMap<Integer, String>();
						// Builds a map one slot shorter that skips position: deleting 0 from {0:a,
						// 1:b, 2:""} gives {0:b, 1:""}.
						for (int i = 0; i < imagePaths.size()-1; i++) {
							if(i>=position){
								temp.put(i, imagePaths.get(i+1));
							}else{
								temp.put(i, imagePaths.get(i));
							}
						}
						imagePaths.clear();
						imagePaths=temp;
						
						
						// If all nine slots held images, the new last slot is an image, so a
						// placeholder is added back.
						if(!imagePaths.get(imagePaths.size()-1).equals(""))
							imagePaths.put(imagePaths.size(), "");
						if (imageAdapter != null) {
							imageAdapter.notifyDataSetChanged();
							// The root layout is invalidated after the grid has handled the data
							// change.
							picGridView.post(new Runnable() {
								@Override
								public void run() {
									rootLayout.invalidate();
								}
							});

						}
						d.dismiss();
					}
				});
				d.setCancelListener(new CancelListener() {
					@Override
					public void onClick() {
						d.dismiss();
					}
				});
			}
		}
	};

	private String remindName="";
	private String remindPhone="";
	class ImageViewHolder {
		private ImageView thumbView;
	}

	/**
	 * Renders every slot of imagePaths, placeholder included; getItem and getItemId return
	 * constants.
	 */
	private class FriendImageAdapter extends BaseAdapter {
		private ImageLoader imageLoader;
		public FriendImageAdapter() {
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public int getCount() {
			return imagePaths.size();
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
			ImageViewHolder holder;
			// Rows are recycled through the holder tag, so each bind must reset both the scale
			// type and the image.
			if (convertView == null) {
				holder = new ImageViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.upload_friendcircle_item, null);
				holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			} else
				holder = (ImageViewHolder) convertView.getTag();
			Log.v("adapter poision-->", imagePaths.get(position) + "---" + position);
			if (imagePaths.get(position).equals("")) {
				holder.thumbView.setScaleType(ScaleType.CENTER_INSIDE);
				holder.thumbView.setImageResource(R.drawable.friend_add_icon);
			} else {
				holder.thumbView.setScaleType(ScaleType.CENTER_CROP);
				// Each bind decodes the file again at a 70 dp square; the image loader fetched in
				// the constructor is not used here.
				Bitmap bt = BitmapUtils.loadScaledBitmap(context, imagePaths.get(position),
						CommonUtils.dpToPx(context, 70.0F), CommonUtils.dpToPx(context, 70.0F));
				holder.thumbView.setImageBitmap(bt);
			}
			return convertView;
		}
	}

	/**
	 * True when every slot is null or empty, meaning no image has been chosen.
	 */
	private boolean isAllEmpty(HashMap<Integer, String> paths){
		for (int i = 0; i < paths.size(); i++) {
			if(!CommonUtils.isNullOrEmpty(paths.get(i))){
				return false;
			}
		}
		return true;
	}
	

	// Removes a trailing emoji code if present, otherwise the last character.
	public String removeLastEmoji(String content){
		  System.out.println("content:"+content+"-------------"+content.charAt(content.length() - 1));
		String s="null";
		if (content != null) {
			int length=content.length();
			// If the text ends in "]", it scans back to the nearest "[" and builds a candidate
			// tail from there. It cuts that tail when the candidate is in emojiCodes, and
			// otherwise drops one character. Text not ending in "]" also loses one character.
			if ("]".equals(content.substring(length-1, length))) {
				System.out.println("1---------"+length);
				for(int j=length-1;j>=0;j--){
					if("[".equals(content.split("")[j])){
						System.out.println(content.split("")[j]+"----"+j);
						s=content.substring(j-1, content.length());
						System.out.println("temp:"+s);
						if(emojiCodes.contains(s)){
							return content.substring(0, j-1);
						}else{
							return content.substring(0, content.length()-1);
						}
					}else if(j==0){
						return content.substring(0, content.length() - 1);
					}
				}
			}else{
				System.out.println("2");
				return content.substring(0, content.length() - 1);
			}
		}
	    return s;
	}
}
