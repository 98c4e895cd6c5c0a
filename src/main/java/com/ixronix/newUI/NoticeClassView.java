/*
 * Shows the notifications of one TZLX type from the local MyDB store as a list, topped by an
 * auto-advancing image carousel. Constructors read settings and run getImg so imgList is filled
 * before initView decides whether the carousel header exists. They then load rows into plist and
 * the parallel preview list contentList. The handler drives the carousel every three seconds and
 * refreshes the list, and background loading hands its result to the handler so list state changes
 * on that handler's thread. Tapping a row or a slide opens an activity chosen from the type,
 * passing the type, the AID and an optional video id.
 */
package com.ixronix.newUI;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.MyDB;
import com.ixronix.ContactsPlus.ParamMng;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.myspark.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NoticeClassView
{
	private Context context;
	private View view;
	private ScrollView scroll;
	private LayoutInflater mInflater;
	private ListView listview;
	private MyAdapter adapter;
    private MyDB dba;
    /**
     * Notification type matched against the TZLX column in every query; the one-argument
     * constructor leaves it as "1".
     */
    private String type = "1";
    /**
     * Rows shown by the list; after a load, each AID appears once, in cursor order.
     */
    private ArrayList<PaperItemBean> plist = new ArrayList<PaperItemBean>();
    /**
     * Carousel entries: at most four notifications of this type whose content yields an image
     * path, filled by getImg.
     */
    private ArrayList<PaperItemBean> imgList = new ArrayList<PaperItemBean>();
    /**
     * getData starts a query only while this is false.
     */
    private boolean isFresh = false;
    /**
     * Lets load_data attach the adapter only the first time it runs.
     */
    private boolean isAdapter = false;
    private ParamMng param;
    private String host;
    /**
     * Preview texts kept index-aligned with plist, so MyAdapter reads entry i for row i.
     */
    private ArrayList<String> contentList = new ArrayList<String>();
    ImageLoader imgloader;
    
    private ViewGroup viewGroup;
    private ChildViewPager vpager;
    private MyViewPagerAdapter vadapter;
    /**
     * One page view per imgList entry, built by initViewpager and handed out by
     * MyViewPagerAdapter.
     */
    ImageView[] ivIcon;
	/**
	 * Indicator dots, one per imgList entry; the dot of the selected page uses R.drawable.block.
	 */
	ImageView[] ivCircle;
	private RelativeLayout rl_vp;
	private ImageView iv_close;
	private LinearLayout ll_alert;
	private LinearLayout ll_vp_group;
	private TextView tv_vp_title;
	/**
	 * Reads the server address, inflates the layout and loads images before initView, because
	 * initView shows or drops the carousel header based on imgList.
	 */
	public NoticeClassView(Context context)
	{
		super();
		this.context = context;
		imgloader = ImageLoader.getInstance();
		dba = new MyDB(context);
		param = new ParamMng(context);
		param.init();
		param.refresh();
	    // Host used by getImagePath to turn relative image paths into full URLs.
	    host = param.m_ip;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.nongken_class, null);
		getImg();

		
		initView(view);
		Log.v("create nonken", "新建视图 农垦");
		// This constructor keeps the default type "1" and loads the list on a background thread.
		// The rows arrive later through the handler.
		getData();

	}

	/**
	 * Same setup for a given type, but rows are loaded synchronously, so the list and the
	 * empty-state alert are filled when the constructor returns.
	 */
	public NoticeClassView(Context context, String type)
	{
		super();
		this.context = context;
		this.type = type;
		imgloader = ImageLoader.getInstance();
		dba = new MyDB(context);
		param = new ParamMng(context);
		param.init();
		param.refresh();
	    host = param.m_ip;
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.nongken_class, null);		
		getImg();
		initView(view);
		
		Log.v("create nonken", "新建视图 农垦" + type);
		getDataWithoutThread();

	}
	
	/**
	 * Wires the header carousel and the list; imgList must already be loaded, since the header is
	 * added and titled only when it has entries.
	 */
	public void initView(View v)
	{
		ll_alert = (LinearLayout) v.findViewById(R.id.ll_alert);
		View head = LayoutInflater.from(context).inflate(R.layout.viewpager_head_view, null);
		tv_vp_title = (TextView) head.findViewById(R.id.tv_vp_title);
		ll_vp_group = (LinearLayout) v.findViewById(R.id.ll_circlegroup);
		rl_vp = (RelativeLayout) v.findViewById(R.id.rl_vp);
		iv_close = (ImageView) v.findViewById(R.id.iv_close);
		vpager = (ChildViewPager) head.findViewById(R.id.cvp_viewpager);
		viewGroup = (ViewGroup) head.findViewById(R.id.ll_circlegroup);
		
		vadapter = new MyViewPagerAdapter();
		vpager.setAdapter(vadapter);
		if(imgList.size() == 0)
		{
			rl_vp.setVisibility(View.GONE);
		}
		else
		{
			tv_vp_title.setText(imgList.get(0).getTitle());
		}
		
		//设置缩略图高为宽的0.5倍
		WindowManager wm = (WindowManager) context.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		// Header height is half the screen width; for a 1080-pixel width, 1080 / 16 * 8 = 540.
		int headHeight = (int)((width / 16.0) * 8.0);
		AbsListView.LayoutParams headParams = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,headHeight);
			head.setLayoutParams(headParams);
			
		adapter = new MyAdapter();
		listview = (ListView)v.findViewById(R.id.listview);
		// With the header added, list positions are shifted by one, which onitem undoes by
		// subtracting 1.
		if(imgList.size() != 0)
		{
			listview.addHeaderView(head);
		}
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onitem);
		
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rl_vp.setVisibility(View.GONE);
				
			}
		});
		vpager.setOnSingleTouchListener(new ChildViewPager.SingleTouchListener() {
			
			@Override
			public void onSingleTouch() {
				// Opens the notification behind the visible slide: CMT types go to comments, types
				// starting with "meet" in any case or exactly "ACK0" go to meeting control, and
				// all others go to the detail screen.
				PaperItemBean paper = imgList.get(vpager.getCurrentItem());
				Intent launchCall = null;
				if(type.trim().contains("CMT"))
				{
					launchCall = new Intent(context, CommentActivity.class);
				}
				else if (type.toLowerCase().startsWith("meet") || type.trim().equals("ACK0"))
				{
					launchCall = new Intent(context, MeetingControlActivity.class);
				}
				else
				{
					launchCall = new Intent(context, notifyInfoActivity.class);
				}
				List<String> mlist = null;
				try
				{
					// The first WZVID match, filtered and with "meta" removed, is sent as the
					// video id together with isVideo.
					mlist = StringUtil.match(paper.getContent(),"meta","WZVID");
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				if(mlist != null && mlist.size() > 0)
				{
					String vid = mlist.get(0);
					vid = StringUtil.StringFilter(vid);
					vid = vid.replaceAll("meta", "");
					launchCall.putExtra("isVideo", true);
					launchCall.putExtra("vid", vid);
				}
				launchCall.putExtra("tzlx", type);
				launchCall.putExtra("AID", paper.getAid());
				context.startActivity(launchCall);
			}
		});
		vpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps the title and dots in step with the shown page: only the dot at position
				// gets block, the rest get block_press.
				tv_vp_title.setText(imgList.get(position).getTitle());
				for (int i = 0; i < ivCircle.length; i++) 
				{
					if (i == position) 
					{
						ivCircle[i].setImageResource(R.drawable.block);
					} 
					else
					{
						ivCircle[i].setImageResource(R.drawable.block_press);
					}
				}
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		initViewpager();
		// Starts the carousel loop; handler case 0 reschedules itself every 3000 ms while imgList
		// has entries.
		handler.sendEmptyMessageDelayed(0, 3000);

	}
	
	/**
	 * Rebuilds pages and dots from the current imgList; run it after imgList changes, because
	 * MyViewPagerAdapter indexes ivIcon by position and takes its count from imgList.
	 */
	public void initViewpager() {
		
		
		ivIcon = null;
		ivIcon = new ImageView[imgList.size()];
		for (int i = 0; i < ivIcon.length; i++) 
		{
			ImageView imageView = new ImageView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			ivIcon[i] = imageView;
			imgloader.loadImage(imgList.get(i).getPath(), imageView);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		
		
		
		// 添加圆点
		viewGroup.removeAllViews();
		// The dot group was emptied just before, so each call leaves exactly one dot per image
		// instead of stacking new dots onto old ones.
		ivCircle = null;
		ivCircle = new ImageView[imgList.size()];
		for (int i = 0; i < imgList.size(); i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				StringUtil.dip2px(context, 8),
				StringUtil.dip2px(context, 8));
			// setMargins takes pixels, so this 8 is not converted the way the 8 dp size above is.
			params.setMargins(8, 8, 8, 8);
			imageView.setLayoutParams(params);
			ivCircle[i] = imageView;
			if (i == 0) 
			{
				ivCircle[i].setImageResource(R.drawable.block);
			} 
			else 
			{

				ivCircle[i].setImageResource(R.drawable.block_press);
			}
			viewGroup.addView(imageView);
		}
		// Tells the pager that the page count and views have changed.
		vadapter.notifyDataSetChanged();
	}
	public void initSql()
	{
		
	}
	
	/**
	 * Fills imgList with notifications of this type whose NR content yields an image path; rows
	 * without one are skipped.
	 */
	public void getImg()
	{

		try
		{
			imgList.clear();
			
			MyDB.open();

			String where = "TZLX = '" + type + "'";
			String[] columns = new String[]
			{
					"distinct AID", "BT", "CZSJ", "TZLX", "IsRead", "NR"
			};
			Cursor cc = dba.getNotification(columns, where, null, null);

			while (cc.moveToNext())
			{
				PaperItemBean paper1 = new PaperItemBean();
				String czsj = cc.getString(cc
						.getColumnIndex("CZSJ"));
				String title = cc
						.getString(cc.getColumnIndex("BT"));
				String content = cc.getString(cc
						.getColumnIndex("NR"));
				String path = getImagePath(content);
				String aid = cc.getString(cc
						.getColumnIndex("AID"));
				
				paper1.setLevel("1");
				paper1.setAid(aid);
				paper1.setContent(content);
				paper1.setTime(czsj);
				paper1.setTitle(title);
				paper1.setPath(path);
				Log.v("mobile getImg", title);
				if (!"".equals(path))
				{
					imgList.add(paper1);
				}
				// The size is checked after each row, so reading stops as soon as a fourth image
				// is added; for example, with images in cursor rows 1, 3, 4 and 6, nothing after
				// row 6 is read.
				if(imgList.size() > 3)
				{
					break;
				}
				

			}
			cc.close();
			MyDB.close();
			
		}
		catch (Exception e)
		{
			// A failure part way through leaves the images read so far in imgList.
			e.printStackTrace();
		}

	}
    /**
     * Builds a collapsed day list: one level-0 row per date(CZSJ) group, with no path and not
     * expandable, and refreshes the adapter directly.
     */
    private void closeTree(String date)
    {
    	ArrayList<PaperItemBean> templist = new ArrayList<PaperItemBean>();
    	try
        {

        	String where = "TZLX = '"+type+"'";
			String[] columns = new String[]
			{
					"distinct AID", "BT", "CZSJ", "TZLX", "IsRead", "NR"
			};
            MyDB.open();
            Cursor c = dba.getNotification(columns, where, null,
                    "date(CZSJ)");

            while (c.moveToNext())
            {
                PaperItemBean paper = new PaperItemBean();
                paper.setLevel("0");
                paper.setPath("");
                String time = c.getString(c.getColumnIndex("CZSJ"));
                paper.setTime(time);
                paper.setExpanable(false);
                templist.add(paper);
            }

            c.close();
            MyDB.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        plist.clear();
        for (int i = 0; i < templist.size(); i++)
            plist.add(templist.get(i));

        adapter.notifyDataSetChanged();
    }
	
    /**
     * Like closeTree, but the day row whose CZSJ equals date is marked expandable and followed by
     * its level-1 notifications; the result is shown through handler message 1.
     */
    private void makeTree(String date)
    {
    	ArrayList<PaperItemBean> templist = new ArrayList<PaperItemBean>();
    	try
        {

        	String where = "TZLX = '"+type+"'";
			String[] columns = new String[]
			{
					"distinct AID", "BT", "CZSJ", "TZLX", "IsRead", "NR"
			};
            MyDB.open();
            Cursor c = dba.getNotification(columns, where, null,
                    "date(CZSJ)");

            while (c.moveToNext())
            {
                PaperItemBean paper = new PaperItemBean();
                paper.setLevel("0");
                String time = c.getString(c.getColumnIndex("CZSJ"));
                paper.setTime(time);
                paper.setPath("");
                if (date.equals(time))
                    paper.setExpanable(true);
                else
                    paper.setExpanable(false);
                templist.add(paper);

                // Children are queried only for a non-empty date equal to this group's CZSJ; the
                // LIKE pattern uses the text before the first space of date, so a value "d t"
                // matches every CZSJ starting with "d".
                if (!StringUtil.isEmpty(date))
                {
                    if (date.equals(time))
                    {

                        where = "TZLX = '" + type + "' and CZSJ like '"
                                + date.split(" ")[0] + "%'";
                        Cursor cc = dba.getNotification(columns, where, null,null);

                        while (cc.moveToNext())
                        {
                            PaperItemBean paper1 = new PaperItemBean();
                            String czsj = cc.getString(cc.getColumnIndex("CZSJ"));
                            String title = cc.getString(cc.getColumnIndex("BT"));
                            String content = cc.getString(cc.getColumnIndex("NR"));
                            String path = getImagePath(content);
                            String aid = cc.getString(cc.getColumnIndex("AID"));
                            paper1.setLevel("1");
                            paper1.setAid(aid);
                            paper1.setContent(content);
                            paper1.setTime(czsj);
                            paper1.setTitle(title);
                            paper1.setPath(path);
                            templist.add(paper1);

                        }

                        cc.close();
                    }
                }
            }

            c.close();
            MyDB.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // plist is replaced only after all cursor work, and the adapter is told later through the
        // handler.
        plist.clear();
        for (int i = 0; i < templist.size(); i++)
            plist.add(templist.get(i));

        handler.sendEmptyMessageDelayed(1, 0);
    }
    
    /**
     * Synchronous load of all rows of this type into plist and contentList, followed by the
     * empty-state toggle and an adapter refresh; it touches views, so it runs on the thread that
     * owns them.
     */
    public void getDataWithoutThread()
    {
    	ArrayList<PaperItemBean> templist = new ArrayList<PaperItemBean>();
    	HashSet<String> aset = new HashSet<String>();
    	try
        {
    		contentList.clear();
        	MyDB.open();
        	String where = "TZLX = '"+type+"'";
			String[] columns = new String[]
			{
					"distinct AID", "BT", "CZSJ", "TZLX", "IsRead", "NR"
			};
			Cursor cc = dba.getNotification(columns, where, null, null);

			while (cc.moveToNext())
			{
				PaperItemBean paper1 = new PaperItemBean();
				String czsj = cc.getString(cc
						.getColumnIndex("CZSJ"));
				String title = cc
						.getString(cc.getColumnIndex("BT"));
				String content = cc.getString(cc
						.getColumnIndex("NR"));
				String path = getImagePath(content);
				String aid = cc.getString(cc
						.getColumnIndex("AID"));
				String isread = cc.getString(cc
						.getColumnIndex("IsRead"));
				// IsRead "1" marks the row as read; any other value shows the unread mark. A null
				// value throws, which ends the loop with the rows read so far.
				if(isread.equals("1"))
				{
					paper1.setRead(true);
				}
				else
				{
					paper1.setRead(false);
				}
				
				paper1.setLevel("1");
				paper1.setAid(aid);
				paper1.setContent(content);
				paper1.setTime(czsj);
				paper1.setTitle(title);
				paper1.setPath(path);
				Log.v("mobile getData", title);
				Log.v("mobile getData aid", aid);
				templist.add(paper1);
				// Builds the preview by stripping tags, "&nbsp;", line breaks and all spaces. For
				// example, "<p>a b</p>" becomes "ab".
				String des = content.replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", "")
													.replaceAll("\n", "").replaceAll("\r", "")
													.trim().replaceAll(" ", "");
				// Previews longer than 60 characters are cut to their first 59; a 70-character
				// text gives 59 characters, and a 60-character one is kept whole.
				if(des.length() > 60)
				{
					contentList.add(des.substring(0, 59));
				}
				else
				{
					contentList.add(des);
				}
				
				

			}
			cc.close();
			MyDB.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The previews are copied so contentList can be rebuilt in step with plist.
        ArrayList<String> tempContent = new ArrayList<String>(contentList);
        contentList.clear();
        plist.clear();
        for (int i = 0; i < templist.size(); i++)
        {
        	// Only the first row for each AID is kept, and its preview is taken from the same
        	// cursor index i, keeping both lists aligned.
        	if(aset.contains(templist.get(i).getAid()))
        	{
        		continue;
        	}
        	else
        	{
        		aset.add(templist.get(i).getAid());
        		plist.add(templist.get(i));
        		contentList.add(i < tempContent.size() ? tempContent.get(i) : "");
        	}
        }
        // ll_alert is the empty-state message, visible only when no row survived.
        if(plist.size() == 0)
        {
        	ll_alert.setVisibility(View.VISIBLE);
        }
        else
        {
        	ll_alert.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
	/**
	 * Guarded by isFresh and synchronized on context. The worker fills local lists only, so plist
	 * and contentList are never changed off the handler's thread.
	 */
	public void getData()
	{
		// The query runs on a new thread, and the loaded rows are posted to the handler.
		synchronized (context)
		{
			if(!isFresh)
			{
				new Thread()
				{
					@Override
					public void run()
					{
						final ArrayList<PaperItemBean> templist = new ArrayList<PaperItemBean>();
						final HashSet<String> aset = new HashSet<String>();
						// Filled in the same order as templist, so index i pairs a row with its
						// preview.
						final ArrayList<String> tempContent = new ArrayList<String>();
						try
						{
							
							MyDB.open();

							String where = "TZLX = '" + type + "'";
							String[] columns = new String[]
							{
									"distinct AID", "BT", "CZSJ", "TZLX",
									"IsRead", "NR"
							};
							Cursor cc = dba.getNotification(columns, where, null,
									null);

							while (cc.moveToNext())
							{
								PaperItemBean paper1 = new PaperItemBean();
								String czsj = cc.getString(cc
										.getColumnIndex("CZSJ"));
								String title = cc
										.getString(cc.getColumnIndex("BT"));
								String content = cc.getString(cc
										.getColumnIndex("NR"));
								String path = getImagePath(content);
								String aid = cc.getString(cc
										.getColumnIndex("AID"));
								String isread = cc.getString(cc
										.getColumnIndex("IsRead"));
								// Same read-state and preview rules as getDataWithoutThread.
								if(isread.equals("1"))
								{
									paper1.setRead(true);
								}
								else
								{
									paper1.setRead(false);
								}
								
								paper1.setLevel("1");
								paper1.setAid(aid);
								paper1.setContent(content);
								paper1.setTime(czsj);
								paper1.setTitle(title);
								paper1.setPath(path);
								Log.v("mobile getData", title);
								Log.v("mobile getData aid", aid);
								templist.add(paper1);
								String des = content.replaceAll("</?[^<>]*>", "").replaceAll("&nbsp;", "")
													.replaceAll("\n", "").replaceAll("\r", "")
													.trim().replaceAll(" ", "");
								if(des.length() > 60)
								{
									tempContent.add(des.substring(0, 59));
								}
								else
								{
									tempContent.add(des);
								}
								
								

							}
							cc.close();
							MyDB.close();
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						// The AID de-duplication and the list swap run on the looper the handler
						// belongs to, together with the adapter refresh.
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								contentList.clear();
								plist.clear();
								for (int i = 0; i < templist.size(); i++)
								{
									if(aset.contains(templist.get(i).getAid()))
									{
										continue;
									}
									else
									{
										aset.add(templist.get(i).getAid());
										plist.add(templist.get(i));
										contentList.add(i < tempContent.size() ? tempContent.get(i) : "");
									}
								}
								adapter.notifyDataSetChanged();
							}
						});

					}
				}.start();
			}
		}
	}

	private String getImagePath(String content)
	{
		String path = "";
		List<String> list = null;
		try
		{
			list = StringUtil.match(content, "mate", "WZIMG");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (list != null && list.size() > 0)
		{
			String s = list.get(0);
			if (s.contains("http:") || s.contains("https:"))
			{
				path = s;
			}
			else
			{
				path = "http://" + host + "/dh" + list.get(0);
			}
		}
		Log.v("moblie path",path+"__");
		return path;
	}
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created this view. What 0 advances the carousel, 1 refreshes the list and 2 reattaches the
	 * adapter.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				//轮播
				case 0:
				{
					if(imgList.size() != 0)
					{
						// From the last page it wraps to the first; with three images the pages go
						// 0, 1, 2, 0.
						if(vpager.getCurrentItem() == imgList.size() -1)
						{
							vpager.setCurrentItem(0, true);
						}
						else
						{
							vpager.setCurrentItem(vpager.getCurrentItem() + 1, true);
						}
						// Rescheduling only inside this check means the loop ends for good if
						// imgList is empty when a message arrives.
						handler.sendEmptyMessageDelayed(0, 3000);
					}
					
					break;
				}
				//通知
				case 1:
				{
					adapter.notifyDataSetChanged();
					break;
				}
				case 2:
				{
					listview.setAdapter(adapter);
					break;
				}
				default:
				{
					break;
				}
			}
		}
		
	};
	
	/**
	 * Attaches the adapter to the list once; later runs do nothing because isAdapter stays true.
	 */
	public Runnable load_data = new Runnable(){

		@Override
		public void run()
		{
			if(!isAdapter)
			{
				isAdapter = true;
				listview.setAdapter(adapter);
			}
		
		}
		
	};
	
	/**
	 * Opens the tapped notification and marks it read in the database before starting the
	 * activity.
	 */
	private AdapterView.OnItemClickListener onitem = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3)
		{
			PaperItemBean paper=null;
			// When the carousel header exists it takes position 0, so row positions are one higher
			// than plist indexes.
			if(imgList.size() == 0)
			{
				paper = plist.get(arg2);
			}
			else
			{
				paper = plist.get(arg2 -1);
			}
			Intent launchCall = null;
			
			// Routing matches the carousel's, except that any type containing "ACK" goes to
			// meeting control.
			if(type.trim().contains("CMT"))
			{
				launchCall = new Intent(context, CommentActivity.class);
				launchCall.putExtra("tzlx", type);
			}
			else if (type.toLowerCase().startsWith("meet") || type.trim().contains("ACK"))
			{
				launchCall = new Intent(context, MeetingControlActivity.class);
			}
			else
			{
				launchCall = new Intent(context, notifyInfoActivity.class);
			}
			List<String> mlist = null;
			try
			{
				mlist = StringUtil.match(paper.getContent(),"meta","WZVID");
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			if(mlist != null && mlist.size() > 0)
			{
				String vid = mlist.get(0);
				vid = StringUtil.StringFilter(vid);
				vid = vid.replaceAll("meta", "");
				launchCall.putExtra("isVideo", true);
				launchCall.putExtra("vid", vid);
			}
			launchCall.putExtra("tzlx", type);
			launchCall.putExtra("AID", paper.getAid());
			// Only the database row is updated here; the in-memory row keeps its read state until
			// the list is loaded again.
			MyDB.open();
		    dba.updateNotificationIsRead(paper.getAid());
		    MyDB.close();
			context.startActivity(launchCall);
			
		}
		
	};
	
	/**
	 * Binds plist rows with their contentList previews; both lists must have the same length,
	 * which the loaders keep.
	 */
	class MyAdapter extends BaseAdapter
	{
		ImageLoader mloader = ImageLoader.getInstance();

		@Override
		public int getCount()
		{
			return plist.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int index, View v, ViewGroup arg2)
		{
			HolderView holder;

			// Recycled rows keep their HolderView in the tag, so view lookups happen once per
			// inflated row.
			if (v == null)
			{
				v = LayoutInflater.from(context).inflate(R.layout.paper_item,
						null);

				holder = new HolderView();
				holder.time = (TextView) v.findViewById(R.id.tv_time);
				holder.icon = (ImageView) v.findViewById(R.id.iv_icon);
				holder.content = (TextView) v.findViewById(R.id.tv_content);
				holder.title = (TextView) v.findViewById(R.id.tv_title);
				holder.iv_unread = (ImageView) v.findViewById(R.id.iv_unread);
				v.setTag(holder);
			}
			else
			{
				holder = (HolderView) v.getTag();
			}
			holder.content.setVisibility(View.VISIBLE);
			
			// The icon is fixed at 65 by 47 dp, with 10 dp side margins and 15 dp top and bottom
			// margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StringUtil.dip2px(context,65),StringUtil.dip2px(context, 47));
			params.setMargins(StringUtil.dip2px(context, 10), StringUtil.dip2px(context, 15),StringUtil.dip2px(context, 10), StringUtil.dip2px(context, 15));
			
			holder.icon.setLayoutParams(params);
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			

			holder.title.setText(plist.get(index).getTitle());
			holder.time
					.setText(StringUtil.dateToolSimple(plist.get(index).getTime()));
			mloader.loadImage(plist.get(index).getPath(), holder.icon);
			
			// An empty path means no image, so the default notification icon is shown centered
			// instead.
			if(!"".equals(plist.get(index).getPath()))
			{
				holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			else
			{
				holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.icon.setImageResource(R.drawable.notification_icon);
			}
			
			if(plist.get(index).isRead())
			{
				holder.iv_unread.setVisibility(View.GONE);
			}
			else
			{
				holder.iv_unread.setVisibility(View.VISIBLE);
			}
			try
			{
				
				String catalog = StringUtil.dateToolSimple(plist.get(index).getTime());
				// The date header appears on the first row and wherever the simplified date
				// differs from the row above, so consecutive rows from one day show it once.
				if(index == 0)
				{
					holder.time.setVisibility(View.VISIBLE);
					holder.time.setText(catalog);
				}
				else
				{
					String lastlog = StringUtil.dateToolSimple(plist.get(index-1).getTime());
					if (lastlog.equals(catalog))
                        holder.time.setVisibility(View.GONE);
                    else
                    {
                        holder.time.setVisibility(View.VISIBLE);
                        holder.time.setText(catalog);
						
					}

					
				}
				
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
				holder.title.setTextSize(18.0f);
			
			//预览时过滤掉<。。。>代码

			holder.content.setText(contentList.get(index));
			// Every bind, recycled rows included, plays the scale animation.
			Animation ani = AnimationUtils.loadAnimation(context, R.anim.scale_anime);
			v.startAnimation(ani);
			return v;
		}

	}

	/**
	 * Pages are the prebuilt ivIcon views; each view is also its own key, which isViewFromObject
	 * checks by identity.
	 */
	class MyViewPagerAdapter extends PagerAdapter
	{

		@Override
		public int getCount()
		{
			return imgList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(ivIcon[position], 0);
			return ivIcon[position];
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(ivIcon[position]);
		}

	}
	/**
	 * Caches the views of one paper_item row.
	 */
	class HolderView
	{
		TextView time;
		ImageView icon;
		TextView content;
		TextView title;
		ImageView iv_unread;
	}
	
	/**
	 * Root view for the host screen to place in its layout.
	 */
	public View getView()
	{
		return view;
	}
}
