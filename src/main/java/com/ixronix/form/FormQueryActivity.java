/*
 * Builds a query form from a JSON definition and lets the user open result lists filtered by the
 * chosen values. onCreate reads the form type from the intent and takes the definition from the
 * cache or, failing that, loads it by POST. It parses the definition into formData, menuItems and
 * paramValues, and may check a permission URL. It then either embeds a web page or adds one
 * tappable TextView per visible field plus list buttons. Field editors write into paramValues,
 * whose values fill ^{name} placeholders and travel whole to FormDataShowActivity.
 */
package com.ixronix.form;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormQueryActivity extends Activity{
	/**
	 * Holds the activity itself; the listener classes use it for dialogs, toasts and helper calls.
	 */
	Context context;
	  /**
	   * Holds the current value for each field key, and is package-visible so the listener classes
	   * can write into it. parseFormFields seeds one entry for each parsed field, using "" when
	   * the field has no value.
	   */
	  HashMap<String, String> paramValues = new HashMap<String, String>();
	private LinearLayout fieldContainer;
	private TextView titleView;
	private String extraParam;
	private ImageView backButton;
	private ImageView addButton;
	private AppPrefs userSession;
	private String formType;
	private String formName;
	private LinearLayout webContainer;
	/**
	 * Supplies values for ${name} tokens in field defaults and URLs.
	 */
	private PlaceholderResolver valueStore;
	private FormDefinition formData = new FormDefinition();
	/**
	 * Maps a field key to its title, so a toast can name the field that must be filled before a
	 * ^{key} placeholder can resolve.
	 */
	private HashMap<String, String> fieldLabels = new HashMap<String, String>();
	private  WebAppController h5Page;
	/**
	 * Holds the entries of the add-button menu, parsed from the definition's menu array.
	 */
	private ArrayList<FileEntry> menuItems = new ArrayList<FileEntry>();
	private String pendingUrl;
	
   private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_submit:
				openDataList();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_add:
				// Menu titles are shown in list order, so the tapped index maps straight back to
				// menuItems.
				final String[] strings =new String[menuItems.size()];
					for (int i = 0; i < menuItems.size(); i++) {
						strings[i]=menuItems.get(i).getFileName();
					}
				   new AlertDialog.Builder( context ).setItems(strings,new DialogInterface.OnClickListener() {
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                	FileEntry fileEntry=menuItems.get(which);
		                	// The entry code's prefix picks the target, ignoring case. uplink
		                	// opens FormActivity, list opens FormDataShowActivity with the current
		                	// values, and search opens another FormQueryActivity. Any other code
		                	// does nothing.
		                	if (fileEntry.getFilePath().toLowerCase().startsWith("uplink")) {
		                		Intent activity=new Intent(context, FormActivity.class);
		                		activity.putExtra("type", fileEntry.getFilePath());
		                		startActivity(activity);
							}else if (fileEntry.getFilePath().toLowerCase().startsWith("list")) {
								Intent activity=new Intent(context, FormDataShowActivity.class);
								activity.putExtra("param", paramValues);
		                		activity.putExtra("type", ""+fileEntry.getFilePath());
		                		startActivity(activity);
							}else if (fileEntry.getFilePath().toLowerCase().startsWith("search")) {
								Intent activity=new Intent(context, FormQueryActivity.class);
		                		activity.putExtra("type", ""+fileEntry.getFilePath());
		                		activity.putExtra("name", fileEntry.getFileName());
		                		startActivity(activity);
							}
		                }
		            }).create().show();
				break;
			default:
				break;
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.form_query_activity);
		context=this;
		Intent _request=getIntent();
		formType=_request.getStringExtra("type");
		formName=_request.getStringExtra("name");
		userSession=new AppPrefs(context);
		userSession.initPrefs();
		valueStore=new PlaceholderResolver(context);
		initViews();
		String cachedForm="";
		// A cached form skips the network load. If there is none, the value is "" and the remote
		// load runs instead.
		cachedForm=CommonUtils.readCache(formType, context);
		if (CommonUtils.isEmpty(cachedForm)) {
			loadFormRemote();
		} else {
			parseFormJson(cachedForm);
			if (paramValues==null&&paramValues.size()==0) {
				return;
			}
			// With no permission URL the form is built at once. Otherwise verifyAndLoad asks the
			// server first and builds the form only if the reply has SUCCESS.
			if (CommonUtils.isEmpty(formData.getPermissionUrl())) {
				// pageMode holds "localH5". The value "H5" shows the page from "src" instead of native
				// fields.
				if (formData.getPageMode().equals("H5")) {
					webContainer.setVisibility(View.VISIBLE);
					titleView.setVisibility(View.GONE);
					h5Page=new WebAppController(context, resolveUrl(formData.getPageUrl()));
					webContainer.addView(h5Page.getRootView());
				} else {
					webContainer.setVisibility(View.GONE);
					addFieldViews(formData.getFields());
					addListButtons(formData.getOptions());
					if (!CommonUtils.isEmpty(formData.getFormCode())) {
						addButton.setVisibility(View.VISIBLE);
					}
					// The header shows the JSON "title" as the form title.
					titleView.setText(""+formData.getTitle());
				}
			}else {
				verifyAndLoad(resolveUrl(formData.getPermissionUrl()));
			}
		}
		
	}
	
	/**
	 * Fills a URL template. Each ^{key} takes the field's current value, each ${name} takes a
	 * valueStore value, and a relative result gets the configured server base as a prefix. If any
	 * ^{key} value is empty, it shows a toast naming that field and returns "".
	 */
	private String resolveUrl(String input) {
		// [a-z_]{1,} matches only lowercase keys and underscores; e.g. ^{dept_id} is replaced,
		// while ^{DeptId} stays as literal text.
		Pattern pm = Pattern.compile("\\^\\{[a-z_]{1,}\\}"); 
		Matcher p = pm.matcher(input);
		String result=input;
		while (p.find()) {
			String holder=p.group();
			String result2=paramValues.get(holder.replaceAll("[\\^\\{\\}]", ""));
			if (CommonUtils.isEmpty(result2)) {
				Toast.makeText(context, "请先完成"+fieldLabels.get(holder.replaceAll("[\\^\\{\\}]","")), Toast.LENGTH_SHORT).show();
				return "";
			}
			result=result.replace(holder, result2);
		}
		
		Pattern pm1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}"); 
		// The second pass scans the original input, but replacing the ^{} tokens never removes a
		// ${} token, so each ${} token is still present in result.
		Matcher p1 = pm1.matcher(input);
		while (p1.find()) {
			String holder=p1.group();
			String result2=valueStore.getPlaceholders().get(holder);
			result=result.replace(holder, result2);
		}
		if (!result.startsWith("http://")&&!result.startsWith("https://")) {
			String tmp="http://"+ AppConfig.serverHost+AppConfig.serverPort+"/"+AppConfig.contactsClientName+result;
			return tmp;
		}
		return result;
	}

	private void initViews() {
		fieldContainer=(LinearLayout) findViewById(R.id.ll_view);
		backButton=(ImageView) findViewById(R.id.iv_back);
		addButton=(ImageView) findViewById(R.id.iv_add);
		titleView=(TextView) findViewById(R.id.tv_title);
		webContainer=(LinearLayout) findViewById(R.id.ll_web);
		backButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		
	}
	
	/**
	 * 解析固定表单属性
	 * @param jsonArray
	 */
	
	private ArrayList<FormField> parseFormFields(String jsonArray){
		// Copies each form entry's JSON keys onto FormField setters as follows: name→key,
		// readonly→maxLength, src→defaultValue, title→title, type→type, value→placeholder,
		// visible→editable, format→remark.
		ArrayList<FormField> result=new ArrayList<FormField>();
		try {
			// A parse error ends the loop, and the fields read so far are returned.
			JSONArray jsonArray2=new JSONArray(jsonArray);
			for (int i = 0; i < jsonArray2.length(); i++) {
				FormField tableInput=new FormField();
				JSONObject jsonObject=jsonArray2.optJSONObject(i);
				tableInput.setKey(jsonObject.optString("name"));
				tableInput.setMaxLength(jsonObject.optString("readonly"));
				tableInput.setDefaultValue(jsonObject.optString("src"));
				tableInput.setTitle(jsonObject.optString("title"));
				tableInput.setType(jsonObject.optString("type"));
				tableInput.setPlaceholder(jsonObject.optString("value"));
				tableInput.setEditable(jsonObject.optString("visible"));
				tableInput.setRemark(jsonObject.optString("format"));
				Log.v("inputjson--->", "__"+tableInput.getEditable()+"___"+tableInput.getKey()+"  "+jsonObject.optString("visible"));
				result.add(tableInput);
				// Seeds paramValues with the entry's value after ${} substitution, or "" when it
				// has none, so lookups by ^{key} and resetDependentFields find each parsed key.
				if (tableInput.getPlaceholder().equals("")) {
					paramValues.put(tableInput.getKey(), "");
				}else {
					paramValues.put(tableInput.getKey(), valueStore.resolvePlaceholders(tableInput.getPlaceholder()));
				}
				fieldLabels.put(tableInput.getKey(), tableInput.getTitle());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Sends a GET to the permission URL. SUCCESS true builds the same view as the cached path. A
	 * false SUCCESS, a failed request or a JSON error finishes the activity with a toast.
	 */
	private void verifyAndLoad(String url) {
		HttpRequestTask taskUser=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean isPostSuccess, Object postResult) {
				if (isPostSuccess) {
					if (postResult!=null) {
						try {
							JSONObject jsonObject=new JSONObject(postResult.toString());
							boolean isLogin=jsonObject.optBoolean("SUCCESS");
							if (isLogin) {
								if (formData.getPageMode().equals("H5")) {
									webContainer.setVisibility(View.VISIBLE);
									titleView.setVisibility(View.GONE);
									h5Page=new WebAppController(context, resolveUrl(formData.getPageUrl()));
									webContainer.addView(h5Page.getRootView());
								} else {
									webContainer.setVisibility(View.GONE);
									addFieldViews(formData.getFields());
									addListButtons(formData.getOptions());
									if (!CommonUtils.isEmpty(formData.getFormCode())) {
										addButton.setVisibility(View.VISIBLE);
									}
									titleView.setText(""+formData.getTitle());
								}
							}else {
								((Activity)context).finish();
								Toast.makeText(context, "您没有操作权限", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							((Activity)context).finish();
							Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
						}
					}

				}else {
					((Activity)context).finish();
					Toast.makeText(context, "请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		taskUser.getWithParams(url, context);
	}
	
	/**
	 * Fills formData from the "MSG" object of a SUCCESS reply. JSON keys go to these setters:
	 * "title"→title, "cando"→permissionUrl, "localH5"→pageMode, "src"→pageUrl. A reply without SUCCESS is
	 * neither parsed nor cached.
	 */
	private void parseFormJson(String result) {
		try {
			JSONObject jsonObject=new JSONObject(result);
			// The raw reply is cached under formType only once SUCCESS is seen, so the next launch
			// of this type reads it instead of calling loadFormRemote.
			if (jsonObject.optBoolean("SUCCESS")) {
				JSONObject jsonObject2=new JSONObject(jsonObject.optString("MSG"));
				CommonUtils.saveCache(formType, result, context);
				formData.setTitle(jsonObject2.optString("title"));
				formData.setComment(jsonObject2.optString("comment"));
				formData.setPosition(jsonObject2.optString("posistion"));
				formData.setActionUrl(jsonObject2.optString("action"));
				formData.setNoticeType(jsonObject2.optString("tzlx"));
				formData.setFormCode(jsonObject2.optString("uplinkcode"));
				formData.setPermissionUrl(jsonObject2.optString("cando"));
				formData.setPageMode(jsonObject2.optString("localH5"));
				formData.setPageUrl(jsonObject2.optString("src"));
				Log.v("jsonParse--->", jsonObject2.optString("title")+"  "+jsonObject2.optString("title"));
				// A missing form or button array makes toString throw. The generic catch then ends
				// parsing, leaving the later parts of formData and menuItems unset, though the
				// cache has already been written.
				formData.setFields(parseFormFields(jsonObject2.optJSONArray("form").toString()));
				formData.setOptions(parseButtons(jsonObject2.optJSONArray("button").toString()));
				menuItems=parseMenu(jsonObject2.optString("menu"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Turns the query part of a src template into a POST parameter map. Each key=value pair is
	 * stored as given, then replaced by the field's current value when it holds a ^{key}, or by
	 * the resolved system value when it holds a ${name}. It returns null after a toast if a
	 * referenced field is still empty.
	 */
	final  HashMap<String,String> parseQueryParams(String input){
		HashMap<String,String> result=new HashMap<String, String>();
		String source=input;
		Pattern pm = Pattern.compile("\\^\\{[a-z_]{1,}\\}"); 
		Pattern pm1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}"); 
		// Only the text between the first and second "?" is read as the query.
		if (source.contains("?")&&source.length()>1) {
			String params=source.split("\\?")[1];
			String[] paramArray=params.split("&");
			for (int i = 0; i < paramArray.length; i++) {
				String key=paramArray[i];
				if (key.contains("=")&&key.length()>1) {
					String paramKey=key.split("=")[0];
					// The limit of -1 keeps an empty trailing value, so "a=" yields "" instead of
					// failing at index 1.
					String paramValue=key.split("=", -1)[1];
					result.put(paramKey, ""+paramValue);
					Matcher p = pm.matcher(paramValue); 
					while (p.find()) {
						String tmp=p.group().replaceAll("[\\^\\{\\}]","");
						String holder=paramValues.get(tmp);
						if (CommonUtils.isEmpty(holder)) {
							Toast.makeText(context, "请先完成"+fieldLabels.get( p.group().replaceAll("[\\^\\{\\}]","")), Toast.LENGTH_SHORT).show();
							return null;
						}
						Log.v("p.matcher--->", tmp+"   "+holder);
						// The whole value is replaced, not just the token; e.g. id=x^{dept} with
						// dept set to 7 becomes id=7.
						result.put(paramKey, ""+holder);
					}
					Matcher p1 = pm1.matcher(paramValue);
					while (p1.find()) {
						String tmp=p1.group();
						String holder=valueStore.resolvePlaceholders(tmp);
						Log.v("p1.matcher--->", tmp+"   "+holder);
						result.put(paramKey, ""+holder);
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Each menu entry's title becomes fileName and its code becomes filePath. Any error returns
	 * the entries read so far, which is an empty list when menu is absent.
	 */
	private ArrayList<FileEntry> parseMenu(String jsonArray){
		ArrayList<FileEntry> result=new ArrayList<FileEntry>();
		try {
			JSONArray jsonArray2=new JSONArray(jsonArray);
			for (int i = 0; i < jsonArray2.length(); i++) {
				FileEntry fileEntry=new FileEntry();
				JSONObject jsonObject=jsonArray2.optJSONObject(i);
				fileEntry.setFileName(jsonObject.optString("title"));
				fileEntry.setFilePath(jsonObject.optString("code"));
				result.add(fileEntry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Clears each field whose src contains ^{key}: its value becomes "" and its text goes back to
	 * the prompt. The call then recurses, so if city depends on province and district on city,
	 * changing province clears both.
	 */
	final void resetDependentFields(String key) {
		for (int i = 0; i < fieldContainer.getChildCount(); i++) {
			// Each child of fieldContainer is a TextView. List buttons carry no tag, so the null
			// check skips them.
			TextView tv=(TextView) fieldContainer.getChildAt(i);
			FormField field=(FormField) tv.getTag();
			if (field!=null&&field.getDefaultValue().contains("^{"+key+"}")) {
				paramValues.put(field.getKey(), "");
				tv.setText("点击选择"+field.getTitle());
				resetDependentFields(field.getKey());
			}
		}
	}
	private void openDataList() {
		String url="http://"+AppConfig.serverHost+AppConfig.serverPort+
				"/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestCBGL&METHOD=GetCbxmListMySelf";
		Intent intent=new Intent(context, FormDataShowActivity.class);
		intent.putExtra("param", paramValues);
		// The list is chosen by the form's uplinkcode, and the intent carries all current values.
		intent.putExtra("type", ""+formData.getFormCode());
		startActivity(intent);
	}
	
	/**
	 * Each button opens FormDataShowActivity for its listcode. paramValues is read at tap time, so
	 * values edited after the form was built are included.
	 */
	private void addListButtons(ArrayList<FieldOption> buttons) {
		if (buttons==null) {
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			final FieldOption option=buttons.get(i);
			TextView buttonView=new TextView(context);
			buttonView.setBackgroundResource(R.drawable.circle_shape_blue_select);
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(CommonUtils.dpToPx(context, 30), CommonUtils.dpToPx(context, 10), 
					CommonUtils.dpToPx(context, 30), CommonUtils.dpToPx(context, 10));
			buttonView.setMinHeight(CommonUtils.dpToPx(context, 40));
			buttonView.setLayoutParams(layoutParams);
			buttonView.setText(option.getValue());
			buttonView.setGravity(Gravity.CENTER);
			buttonView.setTextColor(context.getResources().getColor(R.color.blue_color));
			fieldContainer.addView(buttonView);
			buttonView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, FormDataShowActivity.class);
					intent.putExtra("param", paramValues);
					intent.putExtra("type", ""+option.getLabel());
					startActivity(intent);
				}
			});
		}
	}

	
	/**
	 * 添加表单输入框
	 * @param fields
	 */
	private void addFieldViews(ArrayList<FormField> fields) {
		// Only entries whose visible flag is "1" get a view. Hidden fields keep their seeded
		// paramValues entry, so they still fill placeholders and travel with the intent.
		if (fields==null) {
			return;
		}
		for (int i = 0; i < fields.size(); i++) {
			final FormField field=fields.get(i);
			Log.v("addview--->", field.getEditable()+"__");
			if (field.getEditable().equals("1")) {
				final TextView textView=new TextView(context);
				textView.setBackgroundResource(R.drawable.circle_shape_blue_select);
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(CommonUtils.dpToPx(context, 30), CommonUtils.dpToPx(context, 10), 
						CommonUtils.dpToPx(context, 30), CommonUtils.dpToPx(context, 10));
				textView.setMinHeight(CommonUtils.dpToPx(context, 40));
				textView.setLayoutParams(layoutParams);
				textView.setText("点击选择"+field.getTitle());
				textView.setGravity(Gravity.CENTER);
				textView.setTextColor(context.getResources().getColor(R.color.blue_color));
				fieldContainer.addView(textView);
				// A readonly value of "1" (stored as maxLength) disables the view, so tapping it
				// opens no editor.
				if (field.getMaxLength().equals("1")) {
					textView.setEnabled(false);
					
				}
				// The tag lets resetDependentFields find the field behind each view.
				textView.setTag(field);
				// A non-empty resolved value replaces the prompt text and is stored as the field's
				// value.
				String value=valueStore.resolvePlaceholders(field.getPlaceholder());
				Log.v("value--->",  "___"+value+"___"+field.getPlaceholder()+"__");
				if(value!=null&&!value.equals("")) {
					textView.setText(""+value);
					paramValues.put(field.getKey(), value);
				}
				// A member field restores the last selection from the cache stored under the
				// form's uplinkcode: phones becomes the value and names becomes the shown text.
				if (field.getType().equals("choicemember")) {
					String currentPhones=null;
					currentPhones=CommonUtils.readCache(formData.getFormCode(), context);
					if (!CommonUtils.isEmpty(currentPhones)) {
						try {
							JSONObject jsonObject=new JSONObject(currentPhones);
							paramValues.put(field.getKey(), jsonObject.getString("phones"));
							textView.setText(jsonObject.optString("names"));
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				textView.setOnClickListener(new FieldClickListener(FormQueryActivity.this, field, textView));
			}
		}
		
	}
	
	/**
	 * 解析列表按钮
	 * @param jsonArray
	 */
	private ArrayList<FieldOption> parseButtons(String jsonArray){
		ArrayList<FieldOption> result=new ArrayList<FieldOption>();
		try {
			JSONArray jsonArray2=new JSONArray(jsonArray);
			for (int i = 0; i < jsonArray2.length(); i++) {
				FieldOption fieldOption=new FieldOption();
				JSONObject jsonObject=jsonArray2.optJSONObject(i);
				fieldOption.setValue(jsonObject.optString("title"));
				fieldOption.setLabel(jsonObject.optString("listcode"));
				result.add(fieldOption);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 获取单选键值
	 * @param view
	 * @param url
	 */
	private void fetchFieldValue(TextView view,String url,FormField field) {
		// The progress dialog appears before the GET. With an empty URL, such as resolveUrl
		// returns for an unfilled field, the dialog closes at once and no request runs.
		ProgressDialog progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("获取数据...");
		progressDialog.show();
		HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new ChoiceFetchCallback(
			    FormQueryActivity.this, field, view,
				progressDialog));
		if (!CommonUtils.isEmpty(url)) {
			requestTask.getWithParams(url, context);
		}else {
			progressDialog.dismiss();
		}
	}
	/**
	 * 获取组合输入框键值
	 * @param view
	 * @param url
	 * @param key
	 */
	private void fetchComboOptions(final TextView view,String url,final String key) {
		final ProgressDialog progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("获取数据...");
		progressDialog.show();
		HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean isPostSuccess, Object postResult) {
				final String[]labelItems;
				final String[] codes;
				if (isPostSuccess) {
					if (postResult!=null) {
						try {
							JSONObject jsonObject=new JSONObject(postResult.toString());
							boolean isLogin=jsonObject.optBoolean("SUCCESS");
							if (isLogin) {
								JSONArray jsonObject2=new JSONArray(jsonObject.optString("MSG"));
								labelItems=new String[jsonObject2.length()+1];
								codes=new String[jsonObject2.length()+1];
								labelItems[0]="全部";
								codes[0]="";
								for (int i=1;i<=jsonObject2.length(); i++) {
									labelItems[i]=jsonObject2.optJSONArray(i-1).optString(1);
									codes[i]=jsonObject2.optJSONArray(i-1).optString(0);
								}
								// Unlike ComboOptionClickListener, this tap stores the code
								// without resetting dependent fields.
								new AlertDialog.Builder( context ).setItems(labelItems,new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                   paramValues.put(key, codes[which]);
					                   view.setText(labelItems[which]);
					                }
					            }).create().show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(context, "获取数据失败，数据格式错误", Toast.LENGTH_SHORT).show();
						}
					}
				}else {
					Toast.makeText(context, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
			}
		});
		if (!CommonUtils.isEmpty(url)) {
			requestTask.getWithParams(url, context);
		}else {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 获取post请求的键值
	 * @param view
	 * @param url
	 * @param field
	 */
	final void fetchComboOptionsPost(TextView view,String url,HashMap<String,String>paramValues,FormField field) {
		// The paramValues parameter is the request map from parseQueryParams, not the field of the
		// same name. A null map, meaning an unfilled ^{} field, skips the request.
		ProgressDialog progressDialog=new ProgressDialog(context);
		progressDialog.setMessage("获取数据...");
		progressDialog.show();
		HttpRequestTask requestTask=new HttpRequestTask().setCompleteListener(new ComboFetchCallback(
				FormQueryActivity.this, field, view,
				progressDialog));
		if (paramValues!=null) {
			requestTask.post(url, paramValues, context);
		}else {
			progressDialog.dismiss();
		}
	}
	/**
	 * 取问号之前的请求地址，非http(s)开头时补全为完整URL
	 * @param url
	 * @return
	 */
	final  String toPostUrl(String url) {
		// Returns the part of a src before "?", with the server base added when it is relative;
		// e.g. "/servlet/X?a=1" gives base + "/servlet/X", while "/servlet/X" with no "?" gives
		// "".
		String result=url;
		if (url.contains("?")) {
			result=result.split("\\?")[0];
			if (!result.startsWith("http://")&&!result.startsWith("https://")) {
				result="http://"+AppConfig.serverHost+AppConfig.serverPort+
						"/"+AppConfig.contactsClientName+result;
			}
		}else {
			result="";
		}
		Log.v("getToPost-->", url+"__");
		Log.v("getToPost--->", ""+result);
		return result;
	}
	
	private void loadFormRemote() {
		// Posts the group code, form type and phone number from the user session. A successful
		// reply is parsed and the view built as in the cached path, without consulting cando. A
		// failed request leaves the screen empty.
		String url="http://"+AppConfig.serverHost+AppConfig.serverPort+
		 "/"+AppConfig.contactsClientName+"/servlet/BaseQuestServ?CLASS=com.ixronix.basequest.QuestTZLX&METHOD=GetTzlxBZ2";
		HashMap<String, String> param=new HashMap<String, String>();
		param.put("JTBM", userSession.getGroupCode());
		param.put("TZLX", formType);
		param.put("SJHM", userSession.getPhoneNumber());
		HttpRequestTask httpRequestTask=new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
			
			@Override
			public void onComplete(boolean isPostSuccess, Object postResult) {
				if (isPostSuccess) {
					if (postResult!=null) {
						parseFormJson(postResult.toString());
						if (formData.getPageMode().equals("H5")) {
							webContainer.setVisibility(View.VISIBLE);
							titleView.setVisibility(View.GONE);
							h5Page=new WebAppController(context, resolveUrl(formData.getPageUrl()));
							webContainer.addView(h5Page.getRootView());
						} else {
							webContainer.setVisibility(View.GONE);
							addFieldViews(formData.getFields());
							addListButtons(formData.getOptions());
							if (!CommonUtils.isEmpty(formData.getFormCode())) {
								addButton.setVisibility(View.VISIBLE);
							}
							titleView.setText(""+formData.getTitle());
						}
					}
				}
				
			}
		});
		httpRequestTask.post(url, param, context);
	}
	/**
	 * 解析系统环境  
	 * @param input
	 * @return
	 */
	private String resolvePlaceholders(String input) {
		Pattern pm1 = Pattern.compile("\\$\\{[a-z_]{1,}\\}"); 
		// Concatenating with "" turns a null input into the text "null" before the ${name} tokens
		// are replaced.
		String result=""+input;
		Matcher p1 = pm1.matcher(result);
		while (p1.find()) {
			String tmp=p1.group();
			String holder=valueStore.getPlaceholders().get(tmp);
			result=result.replace(tmp, holder);
		}
		return result;
	}
	
}
