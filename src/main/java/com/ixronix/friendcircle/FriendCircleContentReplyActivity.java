/*
 * Shows one friend-circle status post with its comments and praises, and lets the user praise it,
 * comment on it or reply to a commenter. onCreate reads the post id from the "aid" extra and calls
 * fetchDetail, which GETs the post. On success parseDetail fills detail, the local staff tables
 * supply region, department and the poster's head URL, and bindViews wires the screen.
 * loadComments then POSTs for the comment records and renders them, so bindViews must run first:
 * loadComments touches commentContainer, moreCommentView and praiseButton. The reply target fields
 * (replyType, replyToId, replyToName, replyToPhone) are reset or set by several click, key and
 * focus listeners and read by the send button.
 */
package com.ixronix.friendcircle;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.adapter.FaceAdapter;
import app.util.CommonUtils;
import app.util.EmojiSpanBuilder;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.ContactInfo;
import com.ixronix.ContactsPlus.ContactRecord;
import com.ixronix.ContactsPlus.DatabaseHelper;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.Picture.ImageShow;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.newUI.FunctionReporter;
import com.ixronix.slide.CircleImageView;
import com.ixronix.slide.GridViewWihtoutScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendCircleContentReplyActivity extends Activity{
	ImageView commentButton;
	ImageView praiseButton;
	LinearLayout commentContainer;
	TextView moreCommentView;
	/**
	 * parsedComments holds every record from the last comment response; comments holds those with
	 * non-empty text and praisers those flagged as praise, so one record can sit in both lists.
	 */
	ArrayList<ContactRecord> parsedComments;
	ArrayList<ContactRecord> comments;
	ArrayList<ContactRecord> praisers;
	/**
	 * Index of the next comment the "more comments" handler appends; loadComments resets it to 0.
	 */
	int commentOffset;
	WebView webView; 
	AppPrefs userInfo;
	private FriendCircleBean detail;//朋友圈内容主体部分
	private ImageView headView;
	private TextView nameView;//名字
	private TextView timeView;//时间
	private TextView contentView;//说说文字部分
	private TextView praiseCountView;//赞
	private TextView commentCountView;//评论数
	private TextView deptView;
	private GridViewWihtoutScroll mGridView;
	private ImageView backButton;
	private ImageLoader imageLoader;//图片加载器
	private int screenWidth;
	private int screenHeight;
	private int pageIndex;//记录页数
	private FunctionReporter functionReporter;
	String placeholder;
	/**
	 * Set once the current user's praise is seen in the loaded records or a praise post succeeds;
	 * it blocks a second praise request.
	 */
	boolean praised;
	ContactInfo contactsHelper;
	String statusId;
	EditText commentInput;
    ListView commentList;
    BaseAdapter listAdapter;
    InputMethodManager inputMethodManager;
    Button sendButton;
    /**
     * Reply target sent with a comment: replyToId is the aid of the comment being answered, or "0"
     * for a plain comment on the post.
     */
    String replyToId;
    String replyToName;
    String replyToPhone;
    /**  回复/评论类型:0,1 */
    int replyType;
    Context context;
    LayoutInflater layoutInflater;
    DatabaseHelper database;
    private EmojiSpanBuilder emojiFormatter;
    TextView praiseNamesView;
    /**
     * Mirrors the input's focus state from the focus listener, so taps and the back key can
     * dismiss the keyboard first.
     */
    boolean inputFocused;
    LinearLayout commentInputLayout;
    HttpRequestTask currentRequest;
    int displayedCount;
    private List<String> imagePaths = new ArrayList<String>();
    private GridView faceGrid;
    private ImageView faceButton;
    /**
     * Filled from the local staff row matching the session cookie and sent as QYMC/BMMC with every
     * praise or comment; empty when no row matches.
     */
    private String region = "";
    private String department = "";
    /**
     * Head image URL of the poster, looked up by the poster's phone; bindViews keeps only its last
     * path segment.
     */
    private String headUrl = "";
    /**
     * Toggled by faceButton to show or hide the emoji grid.
     */
    private boolean faceVisible;
    
    FaceAdapter faceAdapter;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friendcircle_content_activity);//设置了布局文件
        context = this;
        // Start in plain-comment mode with empty lists; the listeners later switch to reply mode
        // by changing these same fields.
        replyType = 0;
        replyToId = "0";
        replyToName = "";
        replyToPhone = "";
        praised = false;
        inputFocused = false;
        commentOffset = 0;
        displayedCount = 0;
        comments = new ArrayList<ContactRecord>();
        parsedComments = new ArrayList<ContactRecord>();
        praisers = new ArrayList<ContactRecord>();
    
        userInfo = new AppPrefs(this);//用户信息
        userInfo.initPrefs();
        userInfo.reloadServerConfig();
        emojiFormatter = new EmojiSpanBuilder(context);
        
		Intent intent = getIntent();
		// The status id is required; it goes into both the detail request and the comment request.
		statusId = intent.getStringExtra("aid");//根据aid请求本条朋友圈
		
		database = new DatabaseHelper(context);
		
		//获取图片加载器实例
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.FIFO);
		// All view setup waits for this request's callback, so no widgets are bound until the post
		// loads successfully.
		fetchDetail();//请求数据
	}
	
	//获取本页详细数据
    private void fetchDetail() {
    	
    	// pageIndex is never assigned, so INDEX is always the int default 0, and COUNT=1 asks for
    	// the single post.
    	String urlAll = "http://" + AppConfig.serverHost 
    			+ AppConfig.serverPort + "/" 
				+ AppConfig.contactsClientName
				+ "/servlet/AddNewStatus?ACTION=GETINFO&JTBM=" 
				+ AppConfig.currentUser + "&" 
				+"ID=" + statusId +"&"
				+"INDEX=" + pageIndex +"&"
				+ "COUNT=1&MATH==&SJHM=" + AppConfig.sessionCookie;
    	
    	HttpRequestTask requestTask = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			@Override
			public void onComplete(boolean success, Object object) {
				// A null body leaves the screen unbound: only a toast shows and comments are not
				// requested.
				if(object==null){
	            	Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
	            	return;
	            }else{
	            	Log.v("Friend object-->", object.toString());
	            }
				// Only a parsed success with a non-null detail continues; the database lookups sit
				// in their own try so a failure there still lets bindViews and loadComments run
				// with the empty defaults.
				if(parseDetail(object.toString())){
					try {
						database.openDatabase();
						// The cookie is escaped with sqlEscapeString so it is quoted as an SQL
						// literal inside the where clause.
						String where = "CH = "
		    					+ DatabaseUtils.sqlEscapeString(AppConfig.sessionCookie);
						Cursor cursor = database.queryStaffOrderedByQp(
								null, where, null, null);
						// Only the first matching staff row is used; null columns are turned into
						// "" so later string concatenation never yields "null".
						if (cursor.moveToFirst()) {
							region = cursor
									.getString(cursor
											.getColumnIndex("QY"));
							department = cursor
									.getString(cursor
											.getColumnIndex("BMMC"));
							if (region == null)
								region = "";
							if (department == null)
								department = "";

						}
						cursor.close();
						// Second lookup uses the poster's phone from detail, so parseDetail must
						// have set it.
						cursor = database
								.queryStaffImages("userid = "
										+ DatabaseUtils.sqlEscapeString(detail
												.getPhone()));
						if (cursor.moveToFirst()) {
							headUrl = cursor.getString(cursor
									.getColumnIndex("userhead"));
						}
						cursor.close();
						database.closeDatabase();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					bindViews();//View初始化
					loadComments();
				}
					

			}
		});
    	
    	requestTask.getWithParams(urlAll,context);
    }
    
    /*********
     * 缓存用户头像地址
     * @param phone 用户手机号
     */
    private void cacheUserHead(String phone) {
    	// Checks the shared head cache in FriendCircleListActivity first and hits the database
    	// only for phones not yet cached; a phone with no image row adds no entry, so later
    	// renders fall back to the default avatar. The caller must have opened the database.
    	if(!FriendCircleListActivity.cachedUserHeads.containsKey(phone)) {
    		Cursor cursor = database.queryStaffImages("userid = " + DatabaseUtils.sqlEscapeString(phone));
    		if (cursor.moveToFirst()) {
    			String head = cursor.getString(cursor.getColumnIndex("userhead"));
    			FriendCircleListActivity.cachedUserHeads.put(phone, head);
    		}
    		cursor.close();
    	}
    }
	
	//拼接完整图片路径
	private ArrayList<String> buildImageUrls(JSONArray jSONArray) {
		ArrayList<String> imageUrls = new ArrayList<String>();
    	for (int i = 0; i < jSONArray.length(); i++) {
			imageUrls.add("http://"+ AppConfig.serverHost
					+ AppConfig.serverPort + jSONArray.optString(i));
		}
    	
    	return imageUrls;
    }    
    
    //解析数据，将JSON类型转化为Bean类型
    private boolean parseDetail(String object) {
    	// Returns true only when SUCCESS is true and at least one MSG item produced a bean.
    	boolean flag = false;
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(object);
	        //请求成功，获得BOOL值
	        flag = jsonObject.optBoolean("SUCCESS");
	        if(flag) {
	        	//消息主体数据
		        JSONArray jSONArray = jsonObject.optJSONArray("MSG");
		        for (int i = 0; i < jSONArray.length(); i++) {
		        	//注意，如果超过一条，就要新建一个对象！
	        		detail = new FriendCircleBean();
		        	JSONObject item = (JSONObject) jSONArray.opt(i);
		        	this.detail.setAid(item.optString("aid"));
		        	this.detail.setJgbm(item.optString("jgbm"));
		        	this.detail.setJtbm(item.optString("jtbm"));
		        	this.detail.setName(item.optString("xm"));//姓名
		        	this.detail.setContent(item.optString("nr"));//内容
		        	this.detail.setImageCount(item.optString("tpsl"));//图片数量
		        	this.detail.setPhone(item.optString("ch"));
		        	// Image URLs are built only when the count string is not "0"; bindViews checks
		        	// the same "0" before reading the path list.
		        	if(!detail.getImageCount().equals("0")) {
		        		JSONArray tpList = item.optJSONArray("tp");
		        		detail.setPathlist(buildImageUrls(tpList));//设置图片的地址
		        	}
		        	this.detail.setTime(item.optString("sj"));//时间
		        	this.detail.setPraiseCount(item.optString("dz"));
		        	this.detail.setCmtCount(item.optString("pl"));//评论数
		        }
	        }
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
        
        // Any JSON or other exception is only logged; the result then depends on whether flag was
        // already true and detail was set.
        return flag && detail != null;
    }

    /**
     * Maps each comment JSON object onto ContactRecord setters: name=aid, address=jtbm,
     * mobile=pyqid, email=fhid, position=fhch (reply target phone), company=fhxm (reply target
     * name), phone=ch (author phone), fax=xm (author name), pinyin=cmt (reply flag),
     * remark=cmtjson (text), group=cmttime, birthday=praise. Rendering code reads them back by
     * these setter names.
     */
    public ArrayList<ContactRecord> parseComments(String string) {
        ArrayList<ContactRecord> currentContactRecordsList = new ArrayList<ContactRecord>();	    
            try {
            	// The database stays open for the whole loop because cacheUserHead queries it per
            	// record; the finally block closes it even when parsing fails.
            	database.openDatabase();
                // SUCCESS is compared as the string "true", unlike parseDetail, which reads it as
                // a boolean.
                if (new JSONObject(string).optString("SUCCESS").equals("true")) {
                    JSONArray jSONArray = (JSONArray)new JSONObject(string).opt("MSG");                    
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject item = (JSONObject) jSONArray.opt(i);
                        ContactRecord temp = new ContactRecord();
                        temp.setName(item.optString("aid"));
                        temp.setAddress(item.optString("jtbm"));
                        temp.setMobile(item.optString("pyqid"));
                        temp.setEmail(item.optString("fhid"));
                        temp.setPosition("" + item.optString("fhch"));
                        temp.setCompany("" + item.optString("fhxm"));
                        temp.setPhone(item.optString("ch"));
                        cacheUserHead(item.optString("ch"));
                        temp.setFax(item.optString("xm"));
                        temp.setPinyin(item.optString("cmt"));
                        temp.setRemark(item.optString("cmtjson"));
                        temp.setGroup(item.optString("cmttime"));
                        temp.setBirthday(item.optString("praise"));
                        currentContactRecordsList.add(temp);
                    }                    
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                DatabaseHelper.closeDatabase();
            }
        return currentContactRecordsList;            
    }    

    public ArrayList<ContactRecord> loadComments() {
    	// Requests up to 100 comment records from index 0 in one call; the post id goes both in
    	// the URL and as TZID.
    	String urlAll = "http://" + AppConfig.serverHost 
    			+ AppConfig.serverPort + "/" 
				+ AppConfig.contactsClientName
				+ "/servlet/AddNewStatus?ACTION=GETCMTINFO&ID=" 
				+ statusId + "&INDEX=0&COUNT=100";
        Map<String, String> params = new HashMap<String, String>();
        params.put("JTBM", userInfo.getGroupCode());
        params.put("TZID", statusId);
        
        System.out.println("通知id：" + statusId);
        System.out.println(urlAll);
        
        new ProgressDialog(context);
        // The dialog is cancelable and is dismissed first in the callback, whatever the outcome.
        final ProgressDialog dialog = ProgressDialog.show(context, "提示", "正在加载，请稍等...");
				dialog.setCancelable(true);
				currentRequest = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
                    @Override
                    public void onComplete(boolean success, Object object) {     
                    	dialog.dismiss();
                        // On failure or an empty body nothing is cleared, so the previously
                        // rendered comments stay on screen.
                        if (success && object != null) {
                            if (object != null) {
                                Log.v("获取评论信息", object.toString());                                 
                            } 
                            // Clearing the lists, the container and the offset before re-parsing
                            // keeps a reload from duplicating rows; it also keeps container child
                            // indexes equal to comment indexes.
                            parsedComments.clear();
    			            comments.clear();
    			            praisers.clear();
    			            commentContainer.removeAllViews();
    			            commentOffset = 0;
                            parsedComments = parseComments(object.toString());									
        						for (int i = 0; i < parsedComments.size(); i++) {
									// Records with text become comments; the author name is
									// replaced by "我" when the author phone is the user's, and the
									// reply target name likewise when fhch is the user's phone.
									if(!parsedComments.get(i).getRemark().equals("")){
										if(parsedComments.get(i).getPhone().equals(userInfo.getPhoneNumber())){
											parsedComments.get(i).setFax("我");
											Log.v("myself", parsedComments.get(i).getFax());
										}
										if(parsedComments.get(i).getPosition().equals(userInfo.getPhoneNumber())){
											parsedComments.get(i).setCompany("我");
										}
										comments.add(parsedComments.get(i));
									}
									// Praise records feed the praiser list, and the user's own
									// praise flips praised and shows the pressed icon, so
									// reopening the post keeps praise disabled.
									if(parsedComments.get(i).getBirthday().equals("1")){
										if(parsedComments.get(i).getPhone().equals(userInfo.getPhoneNumber())){
											parsedComments.get(i).setFax("我");
											Log.v("myself", parsedComments.get(i).getFax());
										}
										praisers.add(parsedComments.get(i));
										if(parsedComments.get(i).getPhone().equals(userInfo.getPhoneNumber())){
											praised = true;
											praiseButton.setImageResource(R.drawable.dianzan_press);
										}
										Log.v("点赞", "" + i);
									}
								}		
        						// With no comments the hint text explains it; otherwise the hint
        						// view is hidden because all comments are rendered below.
        						if(comments.size() == 0){
        							moreCommentView.setText("还没有人发表评论");
        						}else{
        							moreCommentView.setVisibility(View.GONE);
                        		}
        						for(int j=commentOffset;j<comments.size();j++){
									View item = LayoutInflater.from(context).inflate(
											R.layout.friend_circle_content_item, null);
									CircleImageView headImageView= (CircleImageView) item.findViewById(R.id.iv_head);
									TextView nameView = (TextView) item.findViewById(R.id.tv_name);
									TextView timeView = (TextView) item.findViewById(R.id.tv_time);
									TextView contentView = (TextView) item.findViewById(R.id.tv_content);
									// cmt "1" marks a reply and shows "author 回复 target"; anything
									// else shows only the author.
									if(comments.get(j).getPinyin().equals("1")){
										nameView.setText(Html.fromHtml("<font  color=#0085d0>"+comments.get(j).getFax()+"</font>"+"<font  color=#000000>"+ "回复"
												+"</font><font  color=#0085d0>"+comments.get(j).getCompany()+"</font><font  color=#000000>"));
									}else{
										nameView.setText(Html.fromHtml("<font  color=#0085d0>"+comments.get(j).getFax()+"</font><font  color=#000000>"));
									}
									//首先找有没有头像
									if(FriendCircleListActivity.cachedUserHeads.get(comments.get(j).getPhone()) != null) {
										String headImagePath = "";
										String url = FriendCircleListActivity.cachedUserHeads.get(comments.get(j).getPhone());
										try {
											String[] seg = url.split("/");
											String userhead = seg[seg.length - 1].replace(".jpg", "");
											headImagePath = "http://"
													+ AppConfig.imServerHost
													+ "/" + AppConfig.imHelperName
													+ "/upload/headfile/" + userhead;
										} catch (Exception e) {
											e.printStackTrace();
										}
										// The default avatar shows until the loader finishes, and
										// stays if the load fails.
										headImageView.setImageResource(R.drawable.default_avatar_01);//默认头像 
										imageLoader.loadImage(headImagePath , headImageView);
									} else {
										//没有头像，使用默认显示
										headImageView.setImageResource(R.drawable.default_avatar_02);
									}
									timeView.setText(comments.get(j).getGroup());
									contentView.setText(emojiFormatter.buildEmojiSpannable(comments.get(j).getRemark()));
									commentContainer.addView(item);	
									// getChildAt(j) matches the view just added only because the
									// container was emptied above.
									commentContainer.getChildAt(j).setOnClickListener(commentClickListener(j));
                        	}		
        						refreshPraiseText();
						        Log.v("评论数量", "" + comments.size());
        				}
                    }
                });
                currentRequest = currentRequest.post(urlAll, params, context);
                // Always returns null; callers rely only on the rendering side effect.
                return null;
    }

    /**
     * Builds a tap handler for comment index position; it reads comments at tap time, so the index
     * must still be valid after later reloads.
     */
    public View.OnClickListener commentClickListener(int position) {
        final int currentPosition = position;
        return new View.OnClickListener() {
            public void onClick(View v) {
                // While the input has focus, a tap only dismisses the keyboard instead of choosing
                // a reply target.
                if (inputFocused) {
                    commentInput.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                } else {
                    Toast.makeText(context, comments.get(currentPosition).getRemark(), Toast.LENGTH_SHORT).show();
                    inputMethodManager.showSoftInput(commentInput, 0);
                    commentInput.requestFocus();
                    // Tapping one's own comment switches back to a plain comment; tapping someone
                    // else's sets reply mode with that comment's aid, author name and phone.
                    if(comments.get(currentPosition).getPhone().equals(userInfo.getPhoneNumber())){
                    	replyType = 0;
						replyToId = "0";
						replyToName = "";
						replyToPhone = "";
						commentInput.setHint("发表评论:");
                    }else{
                    	replyType = 1;
						replyToId = comments.get(currentPosition).getName();
						replyToName = comments.get(currentPosition).getFax();
						replyToPhone = comments.get(currentPosition).getPhone();
						commentInput.setHint("回复" + replyToName);
                    }
                }
            }
        };
    }
	
    public void bindViews() {
    	
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	// Screen width drives both the picture grid width and the thumbnail sizes in
    	// ImageGridAdapter.
    	screenWidth = wm.getDefaultDisplay().getWidth();
    	screenHeight = wm.getDefaultDisplay().getHeight();
    	
    	backButton = (ImageView) findViewById(R.id.iv_back);//返回
    	deptView = (TextView) findViewById(R.id.tv_bmmc);//部门名称
    	commentCountView = (TextView) findViewById(R.id.tv_comment);//评论
    	contentView = (TextView) findViewById(R.id.tv_content);//内容
    	praiseCountView = (TextView) findViewById(R.id.tv_dianzan);//点赞
    	nameView = (TextView) findViewById(R.id.tv_name);//姓名
    	timeView = (TextView) findViewById(R.id.tv_time);//时间
    	headView = (ImageView) findViewById(R.id.iv_head);//头像
    	mGridView = (GridViewWihtoutScroll) findViewById(R.id.grid);
    	faceGrid = (GridView) findViewById(R.id.grid_face);
    	faceButton = (ImageView) findViewById(R.id.iv_face);
    	
    	String headImagePath = "";
    	try {
        	String userhead;
			// Only the last path segment of headUrl, minus ".jpg", is kept; an empty headUrl gives
			// an empty name and a URL ending in "/headfile/".
			String[] seg = headUrl.split("/");
			userhead = seg[seg.length - 1].replace(".jpg", "");
			headImagePath = "http://"
					+ AppConfig.imServerHost + "/"
					+ AppConfig.imHelperName + "/upload/headfile/"
					+ userhead;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	headView.setImageResource(R.drawable.default_avatar_01);//默认头像 
    	imageLoader.loadImage(headImagePath , headView);
    	
    	nameView.setText(detail.getName());//姓名
    	commentCountView.setText(detail.getCmtCount());//评论数量
    	contentView.setText(emojiFormatter.buildEmojiSpannable(detail.getContent()));//内容
    	praiseCountView.setText(detail.getPraiseCount());	
    	// The raw time is set first so it stays if formatTime throws.
    	timeView.setText(detail.getTime());
    	try {
    		timeView.setText(CommonUtils.formatTime(detail.getTime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// The department label is built from the current user's preferences, not from the poster's
    	// record.
    	deptView.setText(userInfo.getGroupName() + "(" + userInfo.getOrgName() + ")");
    	
    	//如果图片数量为0，就把图片视图设置为消失
    	if(detail.getImageCount().equals("0")) {
    		mGridView.setVisibility(View.GONE);
    	} else {
    		//依据图片数量动态调节grid列数
    		if(detail.getPathlist().size() == 1) {
        		mGridView.setNumColumns(1);
        	}else if(detail.getPathlist().size() == 2) {
        		mGridView.setNumColumns(2);
        	}else if(detail.getPathlist().size() > 2) {
        		mGridView.setNumColumns(3);
        	}
    		mGridView.setVisibility(View.VISIBLE);
    		mGridView.setAdapter(new ImageGridAdapter(detail.getPathlist()));
    		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    					Intent intent = new Intent(context, ImageShow.class);
    					// The viewer gets the tapped URL plus the full list.
    					intent.putExtra("path", detail.getPathlist().get(position));
    					intent.putExtra("paths", detail.getPathlist());
    					startActivity(intent);
    			}
        	});
    	}

    	//结束本页面
    	backButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			FriendCircleContentReplyActivity.this.finish();
    		}
    	});
    	
    	faceAdapter = new FaceAdapter(context);
    	backButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			FriendCircleContentReplyActivity.this.finish();
    		}
    	});
    	
    	faceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The emoji adapter is attached each time the grid is shown.
				if(faceVisible){
					faceGrid.setVisibility(View.GONE);	
					faceVisible = false;
				}else{
					faceGrid.setVisibility(View.VISIBLE);
					faceGrid.setAdapter(faceAdapter);
					faceVisible = true;
				}
			}
		});
    	
    	faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position,long arg3) {
    			// Inserts the tapped emoji label at the cursor: e.g. text "ab" with cursor at 1
    			// becomes "a" + label + "b". The caret is then placed just past the first "]" at
    			// or after the old cursor; if there is none, indexOf gives -1 and the caret goes
    			// to 0.
    			int sPosition = commentInput.getSelectionStart();
    			String source = commentInput.getText().toString();
    			String target = "";
    			if (source.equals("")) {
    				target = AppConfig.emojiLabels[position];
    			} else {
    				if (sPosition == 0) {
    					target = AppConfig.emojiLabels[position] + source;
    				} else if (sPosition == source.length()) {
    					target = source + AppConfig.emojiLabels[position];
    				} else {
    					target = source.substring(0, sPosition)
    							+ AppConfig.emojiLabels[position]
    							+ source.substring(sPosition, source.length());
    				}
    			}
    			commentInput.setText(target);
    			int pos = target.indexOf("]",
    					sPosition);
    			commentInput.setSelection(pos + 1);
    		}
    	});
    	
    	
    	//动态设置图片的宽度
    	LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mGridView.getLayoutParams(); //取控件当前的布局参数
    	// Integer arithmetic: a 1080-pixel screen gives 1080/5*4 = 864 pixels.
    	linearParams.width = screenWidth/5*4;

    	mGridView.setLayoutParams(linearParams);
    	
    	//========================底部栏=====================
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = (LayoutInflater) getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        commentButton = (ImageView) findViewById(R.id.comment);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentList = (ListView) findViewById(R.id.comment_list);
        commentInputLayout = (LinearLayout) findViewById(R.id.comment_input); 
        sendButton = (Button) findViewById(R.id.sendcomment);
        praiseNamesView = (TextView) findViewById(R.id.praise);
        praiseButton = (ImageView) findViewById(R.id.iv_greater);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        moreCommentView = (TextView) findViewById(R.id.more_comment);
        
        praiseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Praise is sent only once per post; it posts the same action as a comment
					// with PRAISE "1", CMT "0" and no reply target.
					if(!praised){
					String urlAll = "http://" + AppConfig.serverHost 
			    			+ AppConfig.serverPort + "/" 
							+ AppConfig.contactsClientName
							+ "/servlet/AddNewStatus?ACTION=SETCOMMMENT";
			        Map<String, String> params = new HashMap<String, String>();
			        params.put("JTBM", userInfo.getGroupCode());
			        params.put("JGBM", userInfo.getOrgCode());
			        params.put("JGMC", userInfo.getOrgName());
			        params.put("JTMC", userInfo.getGroupName());
			        params.put("QYMC", region + "");
                    params.put("BMMC", department + "");
			        params.put("PYQID", statusId);
			        params.put("FHID", "0");
			        params.put("FHXM", "");
			        params.put("FHCH", "");
			        params.put("CH", userInfo.getPhoneNumber());
			        params.put("XM", userInfo.getUserName());
			        params.put("CMT", "0");
			        params.put("PRAISE", "1");
			        params.put("CMTJSON", "");
			        currentRequest = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
						@Override
						public void onComplete(boolean success, Object object) {
							// A successful response with a body marks praise as done and reloads
							// comments so the praiser line updates; a null body changes nothing.
							if (success) {
                                if (object != null) {
                                    Log.v("发表评论", object.toString());
                                    praised = true;
                                    praiseButton.setImageResource(R.drawable.dianzan_press);
                                    loadComments();
                                } else {
                                	Log.v("发表评论", "object is null");
                                }
                            } else {
                                Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
                            }
                            Log.v("发送评论信息", commentInput.getText().toString());
						}
			        	
			        });
			        currentRequest.post(urlAll, params, context);
					currentRequest = null;
					}else{
						Toast.makeText(context, "您已经赞过啦", Toast.LENGTH_SHORT).show();
					}
				}
        });
        
        // The comment icon always drops any reply target and focuses the input for a plain
        // comment.
        commentButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				replyType = 0;
				replyToId = "0";
				replyToName = "";
				replyToPhone = "";
				commentInput.setHint("发表评论");
				commentInput.requestFocus();
			}
		});

        commentInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				// Tapping an empty input also drops a pending reply target.
				if(commentInput.getText().toString().equals("")){
					replyType = 0;
					replyToId = "0";
					replyToName = "";
					replyToPhone = "";
					commentInput.setHint("发表评论");
				}
			}
		});
        
        commentInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key-down is consumed whether or not the input is focused; when it is
                // focused the keyboard hides and the reply target resets.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (inputFocused) {
                    	inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
                        commentInput.clearFocus();
                        replyType = 0;
                        replyToId = "0";
                        replyToName = "";
                        replyToPhone = "";
                        commentInput.setHint("发表评论");
                    }
                    return true;
                } 
                return false;
            }
        });
        
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                	inputMethodManager.showSoftInput(commentInput, 0);
                    inputFocused = true;
                } else {
                    // Losing focus discards the typed text and the reply target, so a draft does
                    // not survive leaving the input.
                    inputFocused = false;
                    inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(),0);
                    commentInput.setText("");
                    replyType = 0;
                    replyToId = "0";
                    replyToName = "";
                    replyToPhone = "";
                    commentInput.setHint("发表评论");
                }
            }
        });
        commentInput.addTextChangedListener(commentWatcher);      

        moreCommentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				moreCommentView.setFocusable(true);
				// Appends plain text rows starting at commentOffset, with i and commentOffset
				// rising together; from 0 the first tap adds indexes 0 to 9 and stops with the
				// offset at 10, and each later tap adds nine more.
				for (int i = commentOffset; i < comments.size(); i++) {
					LinearLayout commentItem = new LinearLayout(context);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
				                LinearLayout.LayoutParams.MATCH_PARENT,  
				                LinearLayout.LayoutParams.MATCH_PARENT);  
				        lp.setMargins(30, 0, 30, 0);  
				        commentItem.setGravity(Gravity.CENTER_VERTICAL);
				        commentItem.setLayoutParams(lp);
				        commentItem.setOrientation(LinearLayout.VERTICAL);
				        commentItem.setBackgroundResource(R.color.grey_title_bg);
				        TextView nameView = new TextView(context);
				        nameView.setTextSize(16);
				        nameView.setTextColor(Color.rgb(51, 153, 255));
				        if(comments.get(i).getPinyin().equals("1")){
							nameView.setText(comments.get(i).getFax()+"回复"+comments.get(i).getCompany()+ ": ");
				        }else{
				        	nameView.setText(comments.get(i).getFax()+ ": ");
				        }
				        TextView contentView = new TextView(context);
				        contentView.setTextColor(Color.BLACK);
				        contentView.setText(comments.get(i).getRemark());				   
				        commentItem.addView(nameView);
				        commentItem.addView(contentView);
				        new View(context);
				        commentContainer.addView(commentItem);
				        // Assumes the container's child at index i is the row just added, i.e.
				        // that child count equaled i before adding.
				        commentContainer.getChildAt(i).setOnClickListener(commentClickListener(i));
				        if(commentOffset == comments.size() - 1){
	        				moreCommentView.setText("没有更多评论了");
	        			}
				        if(commentOffset % 9 == 0 && commentOffset != 0){
	        				commentOffset = commentOffset + 1;
	        				break;
	        			}
				        commentOffset++;				        
				}				
			}
        });    

        sendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {                
            	String urlAll = "http://" + AppConfig.serverHost 
		    			+ AppConfig.serverPort + "/" 
						+ AppConfig.contactsClientName
						+ "/servlet/AddNewStatus?ACTION=SETCOMMMENT";
		        // The reply fields set by the listeners are sent as FHID, FHXM, FHCH and CMT; the
		        // untrimmed text goes as CMTJSON.
		        Map<String, String> params = new HashMap<String, String>();
		        params.put("JTBM", userInfo.getGroupCode());
		        params.put("JGBM", userInfo.getOrgCode());
		        params.put("JGMC", userInfo.getOrgName());
		        params.put("JTMC", userInfo.getGroupName());
		        params.put("QYMC", region + "");
                params.put("BMMC", department + "");
		        params.put("PYQID", statusId);
		        params.put("FHID", replyToId);
		        params.put("FHXM", replyToName);
		        params.put("FHCH", replyToPhone);
		        params.put("CH", userInfo.getPhoneNumber());
		        params.put("XM", userInfo.getUserName());
		        params.put("CMT", replyType + "");
		        params.put("PRAISE", "0");
		        params.put("CMTJSON", commentInput.getText().toString());
		        
		        // Whitespace-only text is rejected with a toast and no request.
		        if(!commentInput.getText().toString().trim().equals("")){
		        	currentRequest = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
						@Override
						public void onComplete(boolean success, Object object) {
							// Comments are reloaded whatever the result; clearing focus then
							// resets the reply state through the focus listener, and the text is
							// emptied.
							loadComments();
							if (success) {
	                            if (object != null) {
	                                Log.v("发表评论", object.toString());                                	
	                            } 
	                        } else {
	                            Toast.makeText(context, "失败", Toast.LENGTH_SHORT).show();
	                        }
	                        Log.v("发送评论信息", commentInput.getText().toString());
	                        commentInput.clearFocus();
	                        commentInput.setText("");
						}
			        	
			        });
		        	currentRequest.post(urlAll, params, context);
	        		currentRequest = null;
		        }else{
		        	Toast.makeText(context, "评论信息不能为空", Toast.LENGTH_SHORT).show();
		        }                                
            }            
        });
    }	
	
    /**
     * Joins praiser names with commas and appends "觉得很赞"; e.g. A, B and C give "A,B,C觉得很赞". No
     * praisers gives empty text.
     */
    public void refreshPraiseText() {
        String praiseText = ""; 
        if (praisers.size() != 0) {
            for (int i = 0; i< praisers.size(); i++) {
                if (i == 0) {
                	praiseText = praisers.get(0).getFax();
                    
                } else {
                	praiseText = praiseText + "," + praisers.get(i).getFax();
                }
                // After the 101st name the total is appended as "等N人" and the loop stops.
                if (i == 100) {
                	praiseText = praiseText + "等" + praisers.size() + "人";
                    break;
                }
            }
            praiseText = praiseText + "觉得很赞";
        }         
        praiseNamesView.setText(praiseText);        
    }    
    
	
	//接收GRIDVIEW图片			
	private class ImageGridAdapter extends BaseAdapter {

		/**
		 * Full image URLs for the post.
		 */
		ArrayList<String> imageList;
		
		public ImageGridAdapter(ArrayList<String> images) {
			imageList = images;
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not looked up by position here; getView reads imageList directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.friendcircle_grid_item, null);//用了一个布局文件
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_img);
				
				LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) holder.imageView.getLayoutParams(); //取控件当前的布局参数
		    	// Thumbnail size is set once when a cell is inflated: 1 or 2 images give
		    	// screenWidth/3 squares (360 on a 1080 screen), 3 or more give screenWidth/4
		    	// (270).
		    	if (getCount() == 1) {
		    		linearParams.width = screenWidth/3;
		    		linearParams.height = screenWidth/3;
				}else if(getCount() == 2) {
					linearParams.width = screenWidth/3;
					linearParams.height = screenWidth/3;
				}else if(getCount() >= 3) {
					linearParams.width = screenWidth/4;
					linearParams.height = screenWidth/4;
				}

		    	holder.imageView.setLayoutParams(linearParams);
				
				convertView.setTag(holder);
			} else {
				// A recycled cell keeps the size it was inflated with, which stays right because
				// this adapter's count never changes.
				holder = (ViewHolder) convertView.getTag();
			}
			imageLoader.loadImage(imageList.get(position), holder.imageView);

			return convertView;
		}

	}	
	
	/**
	 * Caches the thumbnail view of one grid cell in its tag.
	 */
	class ViewHolder {
		ImageView imageView;
	}

    class CommentViewHolder {
        TextView nameView;  
        TextView contentView;
    }
	
	/**
	 * Enforces a 500-character limit and re-renders emoji spans whenever the text grows.
	 */
	TextWatcher commentWatcher=new TextWatcher() {
		  
        private CharSequence temp;  
       int previousLength = 0;
       int previousSelection = 0;
        // Cursor positions read after each change, used for trimming overlong text.
        private int selectionStart;  
        private int selectionEnd;  
        @Override  
		public void afterTextChanged(Editable s) {
            
            selectionStart = commentInput.getSelectionStart();  
            selectionEnd = commentInput.getSelectionEnd();  
            
            // Over the limit, the character just before the cursor is removed and the text is set
            // again with the cursor restored.
            if (temp.length() > 500)  
            {  
                Toast.makeText(context, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();  
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                commentInput.setText(s);  
                commentInput.setSelection(tempSelection);
            }  
            System.out.println(s.toString());
            // setText re-enters this watcher; on the nested pass beforeTextChanged records the
            // already longer length, so the length check fails and the recursion stops.
            if (previousLength<s.toString().length()) {
            	commentInput.setText(emojiFormatter.buildEmojiSpannable(s.toString()));
            	// The cursor goes back to the position recorded before the edit.
            	commentInput.setSelection(previousSelection);
			}
            
            
        }  
  
       @Override  
		public void beforeTextChanged(CharSequence s, int start, int count,  
	            int after) {
        	// Keeps the text, its length and the cursor as they were before the edit, for the
        	// comparisons in afterTextChanged.
        	temp = s;  
        	previousLength = s.length();
        	previousSelection = commentInput.getSelectionStart();
        }  
  
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
  
        }  
    }; 
	
}
