/*
 * Lists the phone's contacts under letter headers beside an A–Z bar for jumping through them.
 * loadContacts fills contacts from ContactLoader and records each header's index in
 * letterPositions; headers are entries with a null phone. onCreate calls loadContacts before
 * bindViews and setupLists because both adapters read contacts and letters. Scrolling the list
 * highlights the current letter, and touching or dragging the bar jumps the list and shows a large
 * index letter. A Handler hides that letter one second after the gesture or scroll stops. Tapping
 * an entry opens ClearUpAmalgamateActivity with its name and phone.
 */
package com.ixronix.ClearUp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClearUpDetailActivity extends Activity
{
	Context context;
    private List<ContactEntry> contacts = new ArrayList<ContactEntry>();    
    /**
     * Maps header text to list index, filled only from null-phone entries. A letter with no header
     * has no key, so touching it moves nothing.
     */
    private HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();    
    private ListView contactList;    
    private ListView letterList;  
    private TextView indexLetter;  
    private String[] letters;  
    private ContactAdapter2 contactAdapter;  
    private LetterAdapter letterAdapter;  
    /**
     * List position of the last jump from the bar, -1 before any jump. Dragging within one letter
     * therefore does not call setSelection again.
     */
    private int selectedPosition = -1;  
    /**
     * A new Handler is made each time a hide is scheduled. removeMessages on the current one
     * cancels a pending hide.
     */
    private Handler hideHandler = null;  
    private final int hideMessage = 1;  
    
    
    /**
     * Acts only while the index letter is visible: it cancels any pending hide, then posts
     * hideMessage to hide the letter after 1000 ms. When the letter is already gone, nothing is
     * posted.
     */
    private void scheduleHideIndex(){  
        if(indexLetter.getVisibility()==View.VISIBLE) {  
            if(hideHandler!=null)hideHandler.removeMessages(hideMessage);  
            hideHandler = new Handler(){  
                public void handleMessage(Message msg){  
                    if(msg.what==hideMessage){  
                        indexLetter.setVisibility(View.GONE);  
                    }  
                }  
            };  
            hideHandler.sendEmptyMessageDelayed(hideMessage, 1000);  
        }          
    }  
    // 绑定控件
    private void bindViews(){  
        contactList = (ListView)findViewById(R.id.contact_list);
        letterList = (ListView)findViewById(R.id.letter_list);  
        indexLetter = (TextView)findViewById(R.id.index_letter);  
    }
  //填充数据 
    private void loadContacts(){
    	// Entries keep the order ContactLoader returns, and every list position and
    	// letterPositions value refers to that order.
    	contacts.addAll(ContactLoader.loadContacts(this, false, true));//添加装入手机联系人信息的列表
    	// Content of the side bar: 26 letters, matching the divide-by-26 row height in
    	// LetterAdapter.
    	letters = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O",
    			"P","Q","R","S","T","U","V","W","X","Y","Z"};
    	// For example, a header "B" at index 5 stores B→5. If two headers share a name, the later
    	// index wins.
    	for(int i=0;i<contacts.size();i++)
    	{
    		// 没有号码的项是字母分组标题
    		if(contacts.get(i).getPhone() == null)
    		letterPositions.put(contacts.get(i).getName(), i);
        }  	
    }
  //启动  
    private void setupLists(){  
        letterAdapter = new LetterAdapter(this);  
        // Highlights A before the user scrolls.
        letterAdapter.setCurrentLetter("A");
        letterList.setAdapter(letterAdapter);  
        
        //姓名	
        contactAdapter = new ContactAdapter2(this,contacts);  
        contactList.setAdapter(contactAdapter);  
        contactList.setOnScrollListener(new android.widget.AbsListView.OnScrollListener(){  
            private int scrollState;  
            // While flinging, the bar highlight follows the first visible entry and the big letter
            // is shown. While touch-scrolling, only the highlight changes. scrollState starts at
            // 0, the idle value, until onScrollStateChanged sets it.
            public void onScroll(AbsListView view, int firstVisibleItem,  
                    int visibleItemCount, int totalItemCount) {  
                 if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)//快速滚动状态   
                 {  
                    // Upper-cases the first visible entry's whole sortKey. The bar then highlights
                    // the letter equal to that key, ignoring case.
                    String letter = contactAdapter.getSortLetter(firstVisibleItem);  
                    letterAdapter.setCurrentLetter(letter); 
                    // 显示当前字母
                    showIndexLetter(letterAdapter.getCurrentLetter());  
                 }else if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)//触摸滚动状态    
                 {  
                    String letter = contactAdapter.getSortLetter(firstVisibleItem);  
                    letterAdapter.setCurrentLetter(letter);  
                 }             
            }
            //监听State变化    
            public void onScrollStateChanged(AbsListView view, int scrollState) {  
                this.scrollState = scrollState;  
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {  
                    scheduleHideIndex();  
                }  
            }  
        });
        //字母栏点击和拖动
        letterList.setOnTouchListener(new View.OnTouchListener()
		   {
                public boolean onTouch(View v,MotionEvent event)
                {
                	float y = event.getY();    //事件点的Y值
                	int sort_count = letters.length;//标题数
                    int listViewHeight = letterList.getHeight();     
                    // Maps the touch height to a letter by proportion. For example, with a 520 px
                    // bar and 26 letters, y=130 gives 130*26/520 = 6, letter G. Touches above or
                    // below the bar are clamped to index 0 or 25.
                    int i = (int)(y * sort_count / listViewHeight);
                	if(i >= letters.length) i = letters.length-1;
                	else if(i<0) i = 0;
                	String letter = letters[i];     //得到标题字母
                	int position = letterPositions.containsKey(letter)?letterPositions.get(letter):-1;
                	int selectedPositionTemp = selectedPosition;                             
                	switch (event.getAction())
                	{     
                		case MotionEvent.ACTION_DOWN:
                			v.setBackgroundColor(Color.LTGRAY);
                			letterAdapter.setCurrentLetter(letter);  
                            // Jumps only when the letter has a header and that header is not the
                            // position already selected.
                            if(position!=-1 && position!=selectedPositionTemp)
                            {   
                            	showIndexLetter(letter);
                                //刷新选中字母 以及 联系人列表位置
                                contactList.setSelection(position);        
                                selectedPosition = position;  
                            }  
                			break;
                		case MotionEvent.ACTION_MOVE:
                            letterAdapter.setCurrentLetter(letter);   
                            if(position!=-1&&position!=selectedPositionTemp)
                            {  
                            	showIndexLetter(letter);  
                                contactList.setSelection(position);                              
                                selectedPosition = position;  
                             }  
                			break;
                		case MotionEvent.ACTION_UP:
                			//消失背景   
                			v.setBackgroundColor(Color.TRANSPARENT);
                			// On lift the gray background is cleared and the large letter is
                			// scheduled to hide.
                			scheduleHideIndex();  
                			break;
                		default:
                			break;
                	}
                
					// Returning false leaves the event unconsumed, so the letter ListView still
					// gets its normal touch handling.
					return false;
               }
           });
    }
    
    /**
     * Shows the index letter and cancels any pending hide, so the letter stays visible while the
     * user keeps scrolling or dragging.
     */
    private void showIndexLetter(String letter){  
        if(indexLetter.getVisibility()==View.GONE)  
            indexLetter.setVisibility(View.VISIBLE);  
        if(hideHandler!=null)  
            hideHandler.removeMessages(hideMessage);  
        indexLetter.setText(letter);  
    }  
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clearup_detailactivity);
        
        context = this; 
        
        loadContacts();
        bindViews();  
        setupLists();  
        
        //点击ListView监听事件
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                 // Header rows are clickable too. For a header, getPhone is null, so the
                 // "getPhone" extra is null; String.valueOf keeps the log call working in that
                 // case.
                 ContactEntry entry = contacts.get(position);
                  Log.v("getName",entry.getName());
                  Log.v("getPhone",String.valueOf(entry.getPhone()));
                  Log.v("getSortKey",entry.getSortKey());
                  //多页面跳转
                  Intent intent = new Intent();
                  intent.setClass(context, ClearUpAmalgamateActivity.class);
                  intent.putExtra("getName", entry.getName());
                  intent.putExtra("getPhone", entry.getPhone());
                  startActivity(intent);
			}
		});    
     }   
    // 内部类
	  private class LetterAdapter extends ArrayAdapter<String>{  
	      //用objects初始化letter  
	      public LetterAdapter(Context context){  
	          // Backed by the letters array, so loadContacts must have set letters before this
	          // constructor runs.
	          super(context, 0, letters);  
	      }  
	      private String currentLetter;  
	      
	      public String getCurrentLetter(){  
	          return currentLetter;  
	      }  
	      
	      /**
	       * Each change redraws the bar so only the new current letter is shown in green.
	       */
	      public void setCurrentLetter(String letter){  
	          currentLetter = letter;  
	          notifyDataSetChanged();  
	      } 
	      
	      public View getView(int position, View convertView, ViewGroup parent) {  
	          TextView view;  
	          if(convertView==null) {  
	              view = new TextView(ClearUpDetailActivity.this);
	              // Each row is one 26th of the contact list's measured height, so the 26 letters
	              // span that height.
	              view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  
	                      contactList.getMeasuredHeight()/26));  
	              view.setGravity(Gravity.CENTER);  
	              view.setTextColor(getResources().getColor(R.color.text_gray));  
	          }else{  
	              view = (TextView)convertView;  
	          }  
	          view.setText(getItem(position));  
	          // The color is set on every bind, so a recycled row drops an earlier highlight.
	          if(getItem(position).equalsIgnoreCase(currentLetter))  
	              view.setTextColor(0xff00cc00);  
	          else  
	              view.setTextColor(0xff888888);  
	          return view;  
	      }  
	  }
	  
	    /**
	     * Uses two view types: 0 for headers (null phone) with one text, and 1 for contacts with
	     * name and phone. Because getViewTypeCount returns 2, ListView recycles rows only within a
	     * type, so the tag cast to each holder type matches.
	     */
	    private class ContactAdapter2 extends ArrayAdapter<ContactEntry>  
	    {  
	        public ContactAdapter2(Context context, List<ContactEntry> list)  
	        {  
	            super(context, 0, list);  
	        }  
	        public String getSortLetter(int position)  
	        {  
	            ContactEntry entry = getItem(position);  
	            return entry.getSortKey().toUpperCase();  
	     }  
	        /**
	         * Reads the activity's contacts list directly rather than the list passed to the
	         * constructor.
	         */
	        public ContactEntry getItem(int position)  
	        {  
	            return contacts.get(position);  
	        }  
	        public int getItemViewType(int position)  
	        {  
	            ContactEntry entry = contacts.get(position);  
	            return entry.getPhone() == null ? 0 : 1;  
	        }  
	        public int getViewTypeCount()  
	        {  
	            return 2;  
	     }  
	        public View getView(int position, View convertView, ViewGroup parent)  
	        {  
	            ContactEntry entry = getItem(position);  
	            int viewType = getItemViewType(position);  
	            if(viewType==0){  
	                GroupRowHolder holder;  
	                if(convertView==null){  
	                    convertView = getLayoutInflater().inflate(R.layout.cleaerupdetail_parent_item,   
	                            parent, false);  
	                    holder = new GroupRowHolder();  
	                    holder.textView = (TextView)convertView.findViewById(R.id.text);  
	                    convertView.setTag(holder);  
	                }else{  
	                 holder = (GroupRowHolder)convertView.getTag();  
	             }  
	             holder.textView.setText(entry.getName());  
	         }else if(viewType==1){  
	                ChildRowHolder holder;  
	                if(convertView==null){  
	                    convertView = getLayoutInflater().inflate(R.layout.clearupdetail_lv_item, parent, false);  
	                    holder = new ChildRowHolder();  
	                    holder.nameView = (TextView)convertView.findViewById(R.id.name);  
	                    holder.phoneView = (TextView)convertView.findViewById(R.id.phone);  
	                    convertView.setTag(holder);  
	                }else{  
	                 holder = (ChildRowHolder)convertView.getTag();  
	                }  
	                holder.nameView.setText(entry.getName());  
	                holder.phoneView.setText(entry.getPhone());  
	            }  
	                        return convertView;  
	          }
	        class GroupRowHolder  
	          {  
	            TextView textView;  
	          }  
	          
	            class ChildRowHolder  
	          {  
	            TextView nameView;  
	            TextView phoneView;  
	          }  
	    }
}
