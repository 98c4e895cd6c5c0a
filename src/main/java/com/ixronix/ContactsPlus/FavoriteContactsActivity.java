/*
 * Shows a list of staff contacts read from a local database through DatabaseHelper, lets the user
 * narrow it by typing in a search box or choosing a company and department in a FilterDialog, and
 * jumps to an initial letter from a side bar. loadFavorites and searchContacts both clear and
 * refill the single shared contacts list. Each refill is followed by adapter.setItems and
 * setListAdapter, so the adapter always draws that same list and row positions index straight into
 * it. A swipe on a row starts a call or an SMS, a tap opens NewMoCall, and onResume reloads the
 * favorites whenever the screen comes back.
 */
package com.ixronix.ContactsPlus;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The list view in favorite_contact_list must be a SwipeDismissListView, because onCreate casts
 * getListView() to it.
 */
public class FavoriteContactsActivity extends ListActivity implements MySideBar.OnTouchingLetterChangedListener {
	
	TextView headerView;
	
	TextView subtitleView;
	
	ImageView backButton;
	
	ToggleButton toggleButton;
	
	ImageView clearButton;
	
	ContactsAdapter adapter;
	private EditText searchEdit;
	/**
	 * Shared with the adapter by reference, so clearing it in a load or search empties what the
	 * adapter sees until the list is refilled.
	 */
	private ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private ArrayList<ContactInfo> allContacts = new ArrayList<ContactInfo>();
	ListActivity listActivity;
	Context context;
	
	private MySideBar sideBar; 
	private TextView overlayView;
	//筛选条件
	FilterDialog dialog;
	SearchPanel panel;
	TextView filterLabel;
	DataHelper dataHelper;
	DatabaseHelper dbHelper;
	static final int REQUEST_CODE = 1010;
	/**
	 * Return values of searchTypeOf, which decide which columns searchContacts matches against.
	 */
	private final int TYPE_NUMBER = 0;	 
	private final int TYPE_LETTER = 1;	 
	private final int TYPE_CHINESE = 2;	 
	private final int TYPE_OTHER = 3;
	//搜索码字，一共4个状态(对应以上4种状态)
	private int mode = 1;
	int currentIndex = 0;
	public ProgressDialog progressDialog = null;
	public String[] entries = null;
	/**
	 * "%" is the SQL LIKE wildcard, so the default filters match every non-null company and
	 * department.
	 */
	String companyFilter = "%";
	String departmentFilter = "%";
	String sortOrder = "";
	
	/**
	 * A single instance is used so that removeCallbacks can cancel a pending hide before a new one
	 * is posted.
	 */
	private HideOverlayTask hideTask = new HideOverlayTask();
	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	 /**
	  * Created along with the activity on the main thread, so the hide task runs on the UI thread
	  * and may touch overlayView.
	  */
	 private Handler handler = new Handler();
	 //取字符串的首字母（大写），不是字母时返回“#”
	private String firstLetter(String string) {
		String tmp_first_letter;
		if (string == null)
			return "#";
		if (string.trim().length() == 0)
			return "#";
		// Works on the trimmed text, so "  bob" gives "B", while a first character such as 张 or 7
		// gives "#".
		tmp_first_letter = string.trim().substring(0, 1);
		char c = tmp_first_letter.charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+{1}");
		Matcher matcher = pattern.matcher("" + c);
		if (matcher.matches()) {
			return ("" + c).toUpperCase();
		} else {
			return "#";
		}
	}
	
	//拼音中的首字母导航
	@Override
	public void onTouchingLetterChanged(final String s) {
		Log.i("coder","s:" + s);
		overlayView.setText(s);
		overlayView.setVisibility(View.VISIBLE);
		// Cancelling first means the overlay stays visible for one second after the last letter
		// touched, not the first.
		handler.removeCallbacks(hideTask);
		handler.postDelayed(hideTask, 1000);
		
		// findPosition never returns a negative value, so this branch always runs; when nothing
		// matches, a non-empty list jumps to row 0.
		if (findPosition(s)>=0)
		{
			int position = findPosition(s);
			Log.i("coder","position:" + position);
			listActivity.setSelection(position);	
		} 
	}
	
	//未找到时：列表为空返回27，否则返回0
	public int findPosition(String s)
	{
		// Scans in list order and returns the first row whose sortKey starts with s, matching
		// case-sensitively. For example, with keys "LI" and "WANG", "W" gives 1, "Z" gives 0, and
		// an empty list gives 27.
		int position = 27;
		for (int i=0;i< contacts.size();i++)
		{
			if (contacts.get(i).sortKey.startsWith(s)) { return i;}
			position = 0;
		}
		return position;
	}
	
	public int searchTypeOf(String query) {
		 //正则表达式
		 Pattern pattern = Pattern.compile("^\\d+$");
		 Matcher matcher = pattern.matcher(query);
		 if (matcher.find()) {return TYPE_NUMBER;}
		 pattern = Pattern.compile("^[A-Za-z]+$");
		 matcher = pattern.matcher(query);
		 if (matcher.find()) {return TYPE_LETTER;}
		 //表示该字符串包含unicode中“中文区”中的字符
		 //此处的-表示区域的意思是从（某个字符）到（某个字符）例如a-z
		 pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
		 matcher = pattern.matcher(query);
		 if (matcher.find()) {return TYPE_CHINESE;}
		 return TYPE_OTHER;
	}
	
	public boolean insertContact(String name, String phone) {
        if (name==null) { return false;}
        try {
            ContentResolver resolver = getContentResolver();
            ContentValues values = new ContentValues();
            
            // An empty raw contact is inserted first only to obtain its id, which links the name
            // and phone data rows below.
            Uri rowContactUri = resolver.insert(RawContacts.CONTENT_URI,values);
            long rawContactId = ContentUris.parseId(rowContactUri);
            
            values.clear();
            values.put(Data.RAW_CONTACT_ID,rawContactId);
            values.put(Data.MIMETYPE,StructuredName.CONTENT_ITEM_TYPE);
            values.put(StructuredName.DISPLAY_NAME,name);
            resolver.insert(Data.CONTENT_URI,values);

            values.clear();
            values.put(Data.RAW_CONTACT_ID,rawContactId);
            values.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);
            values.put(Phone.TYPE,Phone.TYPE_MOBILE);
            values.put(Phone.NUMBER,phone);
            resolver.insert(Data.CONTENT_URI,values);

            return true;
        } catch(Exception e) { //注意异常类

        }
        return false;
        }
		
	public void searchContacts(String strSearch,String enterprise,String department) {
        	// The type comes from the edit box text rather than strSearch; the callers in onCreate
        	// pass that same text.
        	int stringType = searchTypeOf(searchEdit.getText().toString());
        	String allLabel = "全部联系人";  
        	contacts.clear();
        	String columns[] = new String[]{"DH", "XM", "QP", "CH"};
            String selection = null;
            String selectionArgs[] = null;
            // Wraps the input for a substring match, so "13" becomes "%13%".
            String pattern = "%" + strSearch + "%";
            if (stringType==TYPE_NUMBER) {
            // With the default "%" filters this picks the second form, where QY and BMMC LIKE '%'
            // accept every non-null value.
            selection = department==allLabel ? " DH like ?" : " DH like ? and ( QY like ? AND BMMC like ? )";
            selectionArgs = department==allLabel ? new String[]{pattern} : new String[]{pattern, enterprise, department};
            } else if (stringType==TYPE_LETTER) {   
            // JP is matched with the input as typed and QP with it upper-cased, so "zh" gives
            // "%zh%" and "%ZH%".
            String upperPattern = "%" + strSearch.toUpperCase() + "%";
            selection= department==allLabel? "JP like ? or QP like ?" : "(JP like ? or QP like ?) and ( QY like ? AND BMMC like ?)";
            selectionArgs = department==allLabel ? new String[]{pattern, upperPattern} : new String[]{pattern, upperPattern, enterprise, department};
            } else if (stringType==TYPE_CHINESE) { 
            selection = department==allLabel  ? "XM like ?" : "XM like ? and ( QY like ? AND BMMC like ?)";
            selectionArgs = department==allLabel ? new String[]{pattern} : new String[]{pattern, enterprise, department};
            } else {  
            // Text that is neither digits, letters nor Chinese is ignored, and rows are narrowed
            // only by company and department.
            selection = department==allLabel  ? null : "QY like ? AND BMMC like ?"; 
            selectionArgs = department==allLabel ?  null : new String[]{enterprise,department};
            }

            dbHelper = new DatabaseHelper(this);
            
            // openDatabase and closeDatabase are static and the finally block always closes both
            // cursor and database. A SQLiteException is only logged and leaves contacts with
            // whatever rows were read before it.
            try {
                DatabaseHelper.openDatabase(); 
                Cursor c = null;
                try {
                c = dbHelper.queryStaff(columns, selection, selectionArgs, sortOrder);
               if (c.moveToFirst()) {
                do {
                	String phone = c.getString(c.getColumnIndex("DH"));
                    String name = c.getString(c.getColumnIndex("XM"));
                    String position = c.getString(c.getColumnIndex("CH"));
                    // QP, the column the LETTER search matches, becomes sortKey and drives both
                    // the letter headers and findPosition.
                    String sortkey = c.getString(c.getColumnIndex("QP"));
                    ContactInfo contact = new ContactInfo(name, phone, sortkey, "", "", "", false, position);
                    contacts.add(contact);                                  
               } while (c.moveToNext());
               }
               } finally {
                   if (c != null) c.close();
                   DatabaseHelper.closeDatabase(); 
               }
                   
	        } catch (SQLiteException ex) {
	        	Log.v("getContacts caught", ex.getMessage());
	        }
		}
	
	public void loadFavorites() {
            dbHelper = new DatabaseHelper(this);
            
            try {
            	DatabaseHelper.openDatabase(); 
            	// Cleared only after the database opens, so if opening throws, the previously
            	// shown contacts remain.
            	contacts.clear();  
                Cursor c = null;
                try {
                c = dbHelper.queryStaffInChannel();
               if (c.moveToFirst()) {
                do {
                	String phone = c.getString(c.getColumnIndex("DH"));
                    String name = c.getString(c.getColumnIndex("XM"));
                    String position = c.getString(c.getColumnIndex("CH"));
                    String sortkey = c.getString(c.getColumnIndex("QP"));
                    ContactInfo contact = new ContactInfo(name, phone, sortkey, "", "", "", false, position);
                    contacts.add(contact);                                  
               } while (c.moveToNext());
               }
              } finally {
                  if (c != null) c.close();
                  DatabaseHelper.closeDatabase(); 
              }
                   
	        } catch (SQLiteException ex) {
	        	Log.v("getContacts caught", ex.getMessage());
	        }
		}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite_contact_list);
        
        SwipeDismissListView listView =  (SwipeDismissListView) getListView();
        listView.setTextFilterEnabled(true);
        
        // Kept so the anonymous listeners below can reach the activity.
        listActivity = this;
         
        sideBar = (MySideBar) this.findViewById(R.id.myViewlist);
        sideBar.setOnTouchingLetterChangedListener(this);
	    overlayView = (TextView) this.findViewById(R.id.tvLetterList);
	    // Hidden until a side-bar letter is touched.
	    overlayView.setVisibility(View.INVISIBLE);
	    
	    context = this;
	    
	    listView.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback()  {
	        @Override
	        public void onDismiss(int position, int direction) {
	        	Intent intent;
	        	// The dismissed position indexes contacts directly. Direction 1 dials the number
	        	// with ACTION_CALL; any other direction opens an SMS compose screen for it.
	        	if (direction == 1) {
	        		intent = new Intent(Intent.ACTION_CALL,
	                		Uri.fromParts("tel", contacts.get(position).number, null));
	        	}
	        	else {
	        		intent = new Intent(Intent.ACTION_SENDTO, 
	        		Uri.parse("smsto:" + contacts.get(position).number));
	        	}
	        	
	        	try {
	        			startActivity(intent);
	        		} catch (SecurityException e) {
	        			Toast.makeText(context, "应用没有获取拨打电话权限", Toast.LENGTH_SHORT).show();
	            }
	         }
	    });
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		
	    		ContactInfo contactInfo = contacts.get(position); 
			    Intent intent = new Intent(listActivity, NewMoCall.class);
			    intent.putExtra("name", contactInfo.name);
			    intent.putExtra("number", contactInfo.number);
			    startActivity(intent);	    
	    	}
	    });
	    backButton = (ImageView) findViewById(R.id.contact_favorite_list_img);
	    backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
	    });
		// The adapter's items stay null until setItems runs, and getCount dereferences them, so
		// every path calls setItems before setListAdapter.
		adapter = new ContactsAdapter(listActivity);
		
		searchEdit = (EditText)findViewById(R.id.contact_search_edit_list);
		searchEdit.addTextChangedListener(new TextWatcher() {
        	// Each edit reruns the full query with the current company and department filters and
        	// rebinds the adapter.
        	public void afterTextChanged(Editable watchText) {
            	searchContacts(searchEdit.getText().toString(),companyFilter,departmentFilter);
                adapter.setItems(contacts);
            	listActivity.setListAdapter(adapter);
            	}
        	
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
        
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
	                // clearButton is only looked up further down in onCreate; this callback relies
	                // on the text changing only after onCreate has finished.
	                if (s.toString().equals("")) {
	                	clearButton.setVisibility(View.INVISIBLE);
	                } else {
	                	clearButton.setVisibility(View.VISIBLE);  
	                }
            }
        });
		
		
		dialog = new FilterDialog(listActivity);
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			// The dialog's selectedGroup and selectedChild become the filters. Null, empty or the
			// all-contacts label is replaced with "%" below.
			companyFilter = FavoriteContactsActivity.this.dialog.selectedGroup;
		    departmentFilter = FavoriteContactsActivity.this.dialog.selectedChild;
			//如果没有选择就直接按返回
			  if (companyFilter == null || companyFilter .equals("") || companyFilter.equals("全部联系人")) {
			              companyFilter = "%"; }
			  if (departmentFilter == null || departmentFilter .equals("") || departmentFilter.equals("全部联系人")) {
		              departmentFilter = "%"; }
              
			  // The reference comparison holds after the replacements above because "%" is the
			  // same interned literal. For example, company "%" and department "X" shows "全部联系人 ——
			  // X".
			  if (companyFilter == "%" && departmentFilter == "%"){
				    filterLabel.setText("全部联系人");
			  }
			  else {
			    if (companyFilter == "%" ) {filterLabel.setText("全部联系人" + " —— " + departmentFilter);}
			    else {filterLabel.setText(companyFilter + " —— " + departmentFilter);}
			  }
			  searchContacts(searchEdit.getText().toString(),companyFilter,departmentFilter);
			  adapter.setItems(contacts);
              listActivity.setListAdapter(adapter);
            }
          });
		clearButton  = (ImageView) findViewById(R.id.contact_search_clear);
		clearButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
        	   	// Setting empty text fires afterTextChanged, and an empty query is typed OTHER, so
        	   	// the list shows every row under the current filters.
        	   	searchEdit.setText("");          		
           }
		});

		// Initial fill; onResume, which follows onCreate, loads the favorites again.
		loadFavorites();
		adapter.setItems(contacts);
		
        listActivity.setListAdapter(adapter);  
        
    }


    class ContactsAdapter extends BaseAdapter implements SectionIndexer {
    	 
    	private LayoutInflater inflater;
    	private ArrayList<ContactInfo> items;
        /**
         * -1 matches no row, so no row is painted red until setHighlight is given a valid
         * position.
         */
        private int highlightPosition = -1;
        
        @SuppressWarnings("deprecation")
		public ContactsAdapter(Context context) {
            // The inflater comes from the enclosing activity's getSystemService.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          }
        
        public void setItems(ArrayList<ContactInfo> items) {
            this.items = items;
          }
        
        public ContactInfo getItem(int position) {
            return items.get(position);
          }

        public void setHighlight(int position) {
            this.highlightPosition = position;
          }
        
        public int getCount() {
            return items.size();
          }

        public long getItemId(int position) {
            return position;
          }

        public View getView(int position, View convertView, ViewGroup parent) {

            ContactViewHolder viewHolder = null;
            // Only a recycled view that already carries a holder is reused, so its child lookups
            // run once per inflated row.
            if (convertView == null || convertView.getTag() == null) {
              convertView = inflater.inflate(R.layout.contact_row, null);
              viewHolder = new ContactViewHolder();
              viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
              viewHolder.numberText = (TextView) convertView.findViewById(R.id.number);
              viewHolder.catalogText = (TextView) convertView.findViewById(R.id.tv_catalog);
              viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.contactitem_layout);
              convertView.setTag(viewHolder);
            } else {
              viewHolder = (ContactViewHolder) convertView.getTag();
            }
            ContactInfo contact = getItem(position);
            viewHolder.contact = contact;
            viewHolder.nameText.setText(contact.name);
            viewHolder.numberText.setText(viewHolder.contact.number);
            convertView.setTag(viewHolder);
            
            if (position == highlightPosition) {
                convertView.setBackgroundColor(Color.RED);
              } else {
                  convertView.setBackgroundColor(Color.TRANSPARENT);
              }
            
            // A letter header shows on row 0 and on each row whose first sortKey character differs
            // from the previous row's. Keys "LI", "LIU", "MA" put headers on rows 0 and 2. Every
            // sortKey must be at least one character long.
            String catalog = viewHolder.contact.sortKey.substring(0, 1);
            if (position==0) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(catalog);
            }
            else
            { if (catalog.equals(contacts.get(position-1).sortKey.substring(0, 1)))
           		{
            	viewHolder.catalogText.setVisibility(View.GONE);
            	}
            	else
            	{
                viewHolder.catalogText.setVisibility(View.VISIBLE);
                viewHolder.catalogText.setText(catalog);
                }
            }  
            return convertView;
          }

		/**
		 * These fixed results give the list no real sections; letter jumps go through findPosition
		 * and setSelection instead.
		 */
		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			return 0;
		}
		
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

    }
    
    
    @Override
    protected void onPause() {
    	super.onPause();
    }

    
    @Override
    protected void onResume() {
      super.onResume();
      // Reloads on every return to the screen, replacing any search or filter results shown before
      // the pause.
      loadFavorites();
      adapter.setItems(contacts);
      listActivity.setListAdapter(adapter);  
    }

}
