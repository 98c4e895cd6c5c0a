/*
 * Shows a user's book orders as a row of tabs over a ViewPager, with one list page per order
 * status plus one page for all orders. onCreateView fills the status arrays and the per-status
 * lists, builds the tab strip and the pages, and then requests the order list. onResume requests
 * it again. Each successful server reply is sorted into the lists in bookLists, and every page is
 * refreshed from them. Tab clicks move the pager, and page changes restyle the tabs and scroll the
 * strip so the chosen tab stays in view.
 */
package com.ixronix.BooksManage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.netstatus.HttpRequestTask;
import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyBookFragment extends Fragment{
	private View rootView;
	private ViewPager viewPager;
	private LinearLayout tabContainer;
	private HorizontalScrollView tabScroll;

	private Context context;
	private TextView emptyText;
	private AppPrefs userSession;
	private String[] tabLabels;
	private String[] tabStatusCodes;

	int screenWidth;
	private int tabOffset= 0; 

	private int lastIndex = 0;
	private int visibleTabs = 3;    //屏幕中可见的标签数目
	private ArrayList<MyBookListView> tabPages =new ArrayList<MyBookListView>();
	private ArrayList<MyBookListView> pendingPages =new ArrayList<MyBookListView>();
	private BookPagerAdapter adapter;
	private ArrayList<String> tabTitleList = new ArrayList<String>();
	
	private String token;
	private String account;
	private String phone;
	private String labels[];
	private String extras[];
	
	private boolean isLoading = false;
	
	private final int PAGE_COUNT = 11;

	private String statusFilter = "0";

	/**
	 * Maps each code in tabStatusCodes to its order list. "all" receives every book, and the other
	 * keys receive books whose getDqzt matches. initTabData fills it with empty lists, so it must
	 * run before any method here looks up a code.
	 */
	private HashMap<String, ArrayList <MyBookBean> > bookLists = new HashMap<String, ArrayList<MyBookBean>>();

	/**
	 * Empties each status list in place instead of replacing it, so the map keeps the same list
	 * objects.
	 */
	private void clearBookLists() {
		for(int i=0; i< tabStatusCodes.length; ++i)
			bookLists.get(tabStatusCodes[i]).clear();
	}

	int pageIndex = 0; 
	/**
	 * Needs rootView inflated and initTabData already run: buildTabs returns early without labels,
	 * and the adapter counts only the pages buildTabs creates.
	 */
	private void initView(){
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
		tabScroll = (HorizontalScrollView) rootView.findViewById(R.id.hscr);
		// Returning false leaves the touch unconsumed, so the scroll view still scrolls as usual.
		tabScroll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		buildTabs();
		adapter = new BookPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// With six pages, a limit of 6 keeps every page attached instead of letting the pager
		// destroy and re-add them.
		viewPager.setOffscreenPageLimit(6);
	}

	private void initTabData(){
		//默认标签

		tabLabels = new String[]{
				"全部","申请","通过","已借","已还","拒绝"
		};
		// Runs parallel to tabLabels: index i of both arrays describes the same tab and the same
		// pager page.
		tabStatusCodes = new String[]{
				"all","0","1","2","3","4"
		};
		
		for(int i =0 ;i <tabStatusCodes.length ; ++i){
			bookLists.put(tabStatusCodes[i], new ArrayList<MyBookBean>());
		}
	}

	/**
	 * For each label, builds one list page and one tab TextView at the same index, so tab i, page
	 * i and tabStatusCodes[i] stay aligned.
	 */
	private void buildTabs() {
		if(tabLabels == null || tabStatusCodes == null)
			return;
		// Each tab gets an equal share of the screen width. With 6 labels on a 1080 px screen each
		// tab is 1080/6 = 180 px, so all of them fit. Above 10 labels, only 4 tabs share the width
		// and the rest are reached by scrolling.
		visibleTabs = tabLabels.length;
		if(visibleTabs >10) 
			visibleTabs =4;
		tabPages.clear();
		tabTitleList.clear();
		for(int i=0; i< tabLabels.length;++i){
			String code = tabStatusCodes[i];
			String label = tabLabels[i];
			//通过已有的booklist来构造view 
			MyBookListView tabPage= new MyBookListView(context,bookLists.get(tabStatusCodes[i]));
			// Pulling to refresh on any page reloads the whole order list, not just that page's
			// status.
			tabPage.setRefreshListener(new MyBookListView.RefreshListener() {
				
				@Override
				public void onRefresh() {
					loadBooks();
				}
			});

			tabPages.add(tabPage);
			tabTitleList.add(label);

			TextView tab = new TextView(context);
			tab.setText(label);	
			tab.setTextSize(13);
			tab.setTextColor(this.getResources().getColor(R.color.gray));

			// The tag holds the tab's index, which the click listener reads back to pick the
			// matching pager page.
			tab.setTag(i);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);

			LinearLayout.LayoutParams params = null;
			params = new LinearLayout.LayoutParams(screenWidth/visibleTabs, LinearLayout.LayoutParams.MATCH_PARENT);
			
			params.setMargins(0, 5, 0, 5);
			tab.setPadding(0, 0, 0, 0);
			tab.setLayoutParams(params);
			tabContainer.addView(tab);
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int x = (Integer) v.getTag();
					viewPager.setCurrentItem(x,true);
				}
			});
		}
		//设置第一个标签样式
		if(tabLabels.length!=0){
			// Styles tab 0 as selected, matching lastIndex's starting value of 0 and the pager's
			// first page.
			TextView tab0 = (TextView) tabContainer.getChildAt(0);
			tab0.setTextColor(getResources().getColor(R.color.white));
			tab0.setTextSize(14);
			tab0.setBackgroundResource(R.drawable.cricle_shape_bg);
		}
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The pager position equals the tab index, since tabs and pages are built in the same
			// loop.
			selectTab(position);
		}	
	};

	/**
	 * Moves the selected style from lastIndex to index, then scrolls the strip if the tab lies
	 * outside the visible width. An index past the last tab is clamped to the last tab.
	 */
	private void selectTab(int index){
		if(index >= tabLabels.length){
			index = tabLabels.length -1;
		}

		Log.v("next-->", "current:"+index+ "  last:"+ lastIndex);

		//恢复上一个标签样式
		TextView onunselectTV = (TextView) tabContainer.getChildAt(lastIndex);
		onunselectTV.setTextColor(getResources().getColor(R.color.gray));
		onunselectTV.setTextSize(13);
		onunselectTV.setBackgroundColor(getResources().getColor(R.color.white));
		
		TextView tabTv = (TextView) tabContainer.getChildAt(index);
		tabTv.setTextColor(getResources().getColor(R.color.white));
		tabTv.setTextSize(14);
		tabTv.setBackgroundResource(R.drawable.cricle_shape_bg);

		lastIndex = index;

		//if the tab is at the right side of the scrollview and out of the visible window 
		int tabInWindow = (index+1 ) * screenWidth/visibleTabs - tabScroll.getScrollX();
		if( tabInWindow > screenWidth){

			tabScroll.smoothScrollTo(index* screenWidth/visibleTabs, 0);

		}
		else if(tabInWindow <= 0){

			// A right edge at or before the window's start means the tab is scrolled off to the
			// left, so it is brought back as the leftmost tab.
			tabScroll.smoothScrollTo(index * screenWidth/visibleTabs, 0);

		}
		else if(tabInWindow == screenWidth && index <tabStatusCodes.length -1){
			// A tab ending exactly at the right edge, when it is not the last tab, is also
			// scrolled to the leftmost position so the next tab comes into view.
			tabScroll.smoothScrollTo( (index+0) * screenWidth/visibleTabs, 0);
		}
	}

	/**
	 * Hands each page its status list again, stops any pull-to-refresh indicator, and then
	 * notifies the adapter so the pager redraws.
	 */
	private void refreshPages(){
		for(int i=0; i<tabPages.size(); ++i){
			Log.e("fragment refresh", i+"   size:"+ bookLists.get(tabStatusCodes[i]).size() +"    tlist.size:"+ tabPages.size());
			MyBookListView tabPage = tabPages.get(i);
			tabPage.refresh(bookLists.get(tabStatusCodes[i]));
			tabPage.stopRefresh();
		}
		if(adapter != null)
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows a progress dialog and posts the group code and phone number from the saved session to
	 * the server's query servlet. The reply is handled in the completion listener.
	 */
	public void loadBooks(){
		final ProgressDialog dialog = new ProgressDialog(context,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		dialog.setTitle("加载中...");
		dialog.show();
		String url = "http://"+AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName + "/servlet/BaseQuestServ";
		HashMap<String,String> viewRequestParams= new HashMap<String,String>();
		viewRequestParams.put("CLASS","com.ixronix.basequest.QuestTushu");
		viewRequestParams.put("METHOD", "OrderList");
		viewRequestParams.put("JTBM", userSession.getGroupCode());
		viewRequestParams.put("SJHM", userSession.getPhoneNumber());

		new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {

			@Override
			public void onComplete(boolean isOk, Object result) {
				// The dialog and the current page's refresh indicator are cleared whatever the
				// outcome.
				dialog.dismiss();
				MyBookListView currentListView = tabPages.get(viewPager.getCurrentItem());
				currentListView.stopRefresh();
				if(isOk){
					if(result !=null){
						try{
							JSONObject json = new JSONObject(result.toString());
							// Lists are cleared only after a reply with SUCCESS true. A failed
							// request, a null result or unparsable JSON leaves the previous orders
							// on screen.
							if(json.optBoolean("SUCCESS")){
								clearBookLists();
								JSONArray books =  json.optJSONArray("DATA");
								for( int i=0  ; i<books.length() ; ++i){
									MyBookBean bean = MyBookBean.jsonParse(books.optString(i));
									// Each book goes into its own status list and also into "all",
									// so a book with status "2" appears on both the all tab and
									// the status-2 tab.
									bookLists.get(bean.getDqzt()).add(bean);
									bookLists.get("all").add(bean);
								}
								refreshPages();
							}
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}).post(url, viewRequestParams, context);	
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This context is used later by the progress dialog in loadBooks and by the tab views
		// built in buildTabs.
		context = getActivity();
		userSession =new AppPrefs((FragmentActivity) context );
		userSession.initPrefs();

		// screenWidth must be known before onCreateView, because buildTabs and selectTab divide it
		// among the tabs.
		screenWidth= CommonUtils.getScreenWidth(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		context = getActivity();
		// The order matters: the data arrays come first, then the views that read them, then the
		// request that fills the lists.
		rootView = inflater.inflate(R.layout.my_book_fragment, container,false);
		initTabData();
		initView();
		loadBooks();
		return rootView ;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment resumes, so the order list is fetched again whenever the
		// user returns to it.
		loadBooks();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Serves the long-lived views held in tabPages instead of creating new ones, so pages are
	 * attached and detached but never rebuilt.
	 */
	private class BookPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(tabPages.get(position).getView2()); 
		}

		@Override
		public int getCount() {
			return tabPages.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(tabPages.get(position).getView2()); 
			return tabPages.get(position).getView2();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// instantiateItem returns the view itself as the page key, so an identity comparison
			// is enough.
			return view == obj;
		}

	}

}
