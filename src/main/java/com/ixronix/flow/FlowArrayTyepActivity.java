/*
 * Lets the user fill in a repeating set of records whose fields come from a JSON template in the
 * "template" extra, then returns the records column-wise as JSON. onCreate parses the template
 * into fields (name to title) and fieldTypeMap (name to definition, only for non-text types)
 * before initViews adds the first row, so both maps are filled before any row is built. Each row
 * is a group of tappable TextViews plus a divider, backed by one map in records that the click
 * handlers write into. submit turns records into one JSON object and returns it with the original
 * tag and template via setResult.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.ixronix.dh.R;
import com.ixronix.form.InputDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowArrayTyepActivity extends Activity {
	private Context context;
	/**
	 * Field name to display title; its key set decides which fields every row shows and how many
	 * values a row needs before another row may be added.
	 */
	private HashMap<String, String> fields = new HashMap<String, String>();
	/**
	 * Holds the raw JSON of each field whose declared type is neither empty nor "text"; fields
	 * absent here open the text input dialog.
	 */
	private HashMap<String, String> fieldTypeMap = new HashMap<String, String>();
	private LinearLayout itemContainer;
	private String template;
	private TextView addButton;
	private TextView submitButton;
	private ImageView backButton;
	/**
	 * Each row's views carry this count as their tag, which is also the index of that row's map in
	 * records.
	 */
	private int rowCount = 0;
	/**
	 * One map per row, from field name to entered value; a key appears only once that field is
	 * filled in.
	 */
	private ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	private String tag;
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add:
				// A new row is allowed only when the last row has a value for every field, e.g.
				// with three fields the last map must hold three keys.
				if(records.size()==0){
					Toast.makeText(context, "请先填写数据后再增加新条目", Toast.LENGTH_SHORT).show();
				}else{
					HashMap<String, String> tt=records.get(records.size()-1);
					if(tt.size()<fields.size())
						Toast.makeText(context, "请先填写完整数据后再添加新条目", Toast.LENGTH_SHORT).show();
					else
						addRow();
				}
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_submit:
				submit();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_array_type_activity);
		context = this;
		template = getIntent().getStringExtra("template");
		tag = getIntent().getStringExtra("tag");
		parseTemplate(template);
		initViews();

	}

	/**
	 * Registers the row's empty map in records before building views, so its index equals the
	 * current rowCount used as the tag. Views follow HashMap iteration order, not template order,
	 * and rowCount advances only at the end.
	 */
	private void addRow() {
		LinearLayout rowlayout = new LinearLayout(context);
		rowlayout.setOrientation(LinearLayout.VERTICAL);
		Iterator<String> iterator = fields.keySet().iterator();
		final HashMap<String, String> map=new HashMap<String, String>();
		records.add(map);
		while (iterator.hasNext()) {
			final String key = iterator.next();
			String value = fields.get(key);
			final TextView itemView = new TextView(context);
			 final String definition=fieldTypeMap.get(key);
			itemView.setBackgroundResource(R.drawable.circle_shape_blue_select);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 10), CommonUtils.dip2px(context, 30), CommonUtils.dip2px(context, 5));
			itemView.setMinHeight(CommonUtils.dip2px(context, 40));
			itemView.setLayoutParams(params);
			itemView.setText("点击输入" + value);
			itemView.setTag(rowCount);
			itemView.setGravity(Gravity.CENTER);
			itemView.setTextColor(context.getResources().getColor(R.color.blue_color));
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String definitionType="";
					String srcType="";
					// A definition that fails to parse leaves both type and source empty, so
					// neither the text dialog nor the choice list opens.
					if(!CommonUtils.isEmpty(definition)){
						try {
							JSONObject json=new JSONObject(definition);
							definitionType=json.optString("type");
							srcType=json.optString("src");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					if(CommonUtils.isEmpty(definition)||"text".equals(definitionType)){
					final InputDialog dialog = new InputDialog(context);
					dialog.setTitle("请输入" + value);
					dialog.setPositiveListener(new InputDialog.PositiveClickListener() {
						@Override
						public void onClick() {
							// Empty input is rejected with a toast and stores nothing; input equal
							// to the text already shown closes the dialog without touching the
							// row's map.
							if (CommonUtils.isEmpty(dialog.getInput())) {
								Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							} else {
								if (itemView.getText().toString().equals(dialog.getInput()))
									dialog.dismiss();
								else {
									itemView.setText(dialog.getInput());
									records.get((Integer) itemView.getTag()).put(key, dialog.getInput());
									dialog.dismiss();
								}
							}
						}
					}).setNegativeListener(new InputDialog.NegativeClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
						}
					}).show();
					}else if("set".equals(definitionType)){
						// "src" holds a JSON array of arrays; offer their distinct values as choices
						if(!CommonUtils.isEmpty(srcType)){
							try{
								// The HashSet drops repeats across the inner arrays, so choices
								// are distinct but not in source order; e.g. [["a","b"],["b","c"]]
								// gives three choices.
								Set<String> forms=new HashSet<String>();
								JSONArray formArray=new JSONArray(srcType);
								for(int i=0;i<formArray.length();i++){
									JSONArray formObjects=new JSONArray(formArray.optString(i));
									for(int j=0;j<formObjects.length();j++){
										forms.add(formObjects.optString(j));
									}
									
								}
								int m=0;
								Iterator<String> formNames=forms.iterator();
								String[] groups=new String[forms.size()];
								while(formNames.hasNext()){
									groups[m]=formNames.next();
									m++;
								}
								new AlertDialog.Builder(context).setItems(groups, new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										records.get((Integer) itemView.getTag()).put(key, groups[which]);
										itemView.setText(groups[which]);
									}
								}).create().show();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				}
			});
			// Field views go straight into itemContainer; rows are told apart only by the divider
			// added after them.
			itemContainer.addView(itemView);
		}
		// Divider line between rows
		View view=new View(context);
		view.setBackgroundColor(getResources().getColor(R.color.new_blue));
		LinearLayout.LayoutParams layoutP=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		layoutP.setMargins(0, CommonUtils.dip2px(context, 5), 0, CommonUtils.dip2px(context, 5));
		view.setLayoutParams(layoutP);
		itemContainer.addView(view);
		rowCount++;
	}

	private void initViews() {
		addButton = (TextView) findViewById(R.id.tv_add);
		itemContainer = (LinearLayout) findViewById(R.id.ll_view);
		backButton = (ImageView) findViewById(R.id.iv_back);
		submitButton = (TextView) findViewById(R.id.tv_submit);

		submitButton.setOnClickListener(clickListener);
		addButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		addRow();
	}

	/**
	 * Each entry must be a JSON object with "name" and "title"; a parse error stops the loop but
	 * keeps entries read before it, and a repeated name overwrites the earlier title.
	 */
	private void parseTemplate(String template) {
		try {
			JSONArray jsonArray = new JSONArray(template);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = new JSONObject(jsonArray.optString(i));
				String key = jsonObject.optString("name");
				String value = jsonObject.optString("title");
				fields.put(key, value);
				String type=jsonObject.optString("type");
				if(!CommonUtils.isEmpty(type)&&!"text".equals(type)){
					fieldTypeMap.put(jsonObject.optString("name"), jsonObject.toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Every field gets an array, and each row appends only the values it holds, in row order. For
	 * rows {a:x, b:y} and {a:z} the result is {"a":["x","z"],"b":["y"]}, so arrays can differ in
	 * length and indices need not line up across fields.
	 */
	private void submit() {
		ArrayList<String> keys = new ArrayList<String>();
		Iterator<String> iterator = fields.keySet().iterator();
		JSONObject object = new JSONObject();
		while (iterator.hasNext()) {
			String key = iterator.next();
			keys.add(key);
			JSONArray array = new JSONArray();
			try {
				object.put(key, array);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < records.size(); i++) {
			HashMap<String, String> map = records.get(i);
			Iterator<String> kIterator = map.keySet().iterator();
			while (kIterator.hasNext()) {
				String key = kIterator.next();
				String value = map.get(key);
				JSONArray array = object.optJSONArray(key);
				array.put(value);
				try {
					object.put(key, array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Only a lone, completely empty row blocks submission; with two or more rows the result is
		// returned whatever they contain.
		if(records.size()==1){
			if(records.get(0).size()==0)
				Toast.makeText(context, "请先填写数据", Toast.LENGTH_SHORT).show();
			else{
				Intent intent=new Intent();
				intent.putExtra("json", object.toString());
				intent.putExtra("tag", tag);
				intent.putExtra("template", template);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}else{
			Intent intent=new Intent();
			intent.putExtra("json", object.toString());
			intent.putExtra("tag", tag);
			intent.putExtra("template", template);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		Log.v("submit", object.toString() + "__");
	}
}
