/*
 * Opens the editor that matches a form field's type when its row is tapped: an input dialog for
 * text, an option list for combol and set, date and time pickers, or another activity for
 * choicemember and array. The dialog listener classes write results back into flowView.formValues
 * and valueView through this object's fields. The activities are started for a result under
 * request codes 33 and 35.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.form.FormField;
import com.ixronix.form.InputDialog;
import com.ixronix.label.LabelListActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class FormItemClickListener implements View.OnClickListener {
	final TaskFlowView flowView;
	final FormField field;
	final TextView valueView;

	FormItemClickListener(TaskFlowView taskflowview, FormField formfield, TextView textview) {
		flowView = taskflowview;
		field = formfield;
		valueView = textview;
	}

	@Override
	public void onClick(View view) {
		if (field.getType().equals("text")) {
			InputDialog inputdialog = new InputDialog(flowView.context);
			inputdialog.setTitle((new StringBuilder("\u8BF7\u8F93\u5165")).append(field.getTitle()).toString());
			// The dialog is prefilled from the view's text, and only when a value is already
			// stored for the key.
			if (!CommonUtils.isEmpty(flowView.formValues.get(field.getKey())))
				inputdialog.setInputText((new StringBuilder()).append(valueView.getText()).toString());
			inputdialog.setPositiveListener(new DialogConfirmListener(this, inputdialog))
					.setNegativeListener(new DialogCancelListener(this, inputdialog)).show();
		} else if (field.getType().equals("combol")) {
			try {
				// defaultValue is read as a JSON array of objects that map codes to labels, so
				// [{"01":"Alpha"},{"02":"Beta"}] yields codes 01 and 02 with labels Alpha and
				// Beta. A repeated code keeps its last label, and the HashMap decides the list
				// order.
				JSONArray jsonarray = new JSONArray(
						(new StringBuilder())
								.append(field.getDefaultValue()).toString());
				HashMap hashmap = new HashMap();
				for (int k = 0; k < jsonarray.length(); k++) {
					JSONObject jsonobject = jsonarray.optJSONObject(k);
					java.util.Iterator iterator = jsonobject.keys();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						String label = jsonobject.optString((new StringBuilder())
								.append(key).toString());
						hashmap.put(key, label);
					}
				}

				String labels[] = new String[hashmap.size()];
				String keys[] = new String[hashmap.size()];
				int index = 0;
				// Labels and keys are filled in the same pass, so labels[n] and keys[n] always
				// describe the same entry.
				Iterator keyIterator = hashmap.keySet().iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					labels[index] = (String) hashmap.get(key);
					keys[index] = (new StringBuilder()).append(key).toString();
					index++;
				}
				(new AlertDialog.Builder(flowView.context)).setItems(labels,
						new ComboItemClickListener(this, keys, labels)).create().show();
			} catch (Exception exception) {
				// Any exception, such as a defaultValue that is not a JSON array, falls back to
				// fetching the options from the URL and parameters derived from defaultValue.
				exception.printStackTrace();
				flowView.fetchPostValue(valueView, flowView.buildPostUrl(field.getDefaultValue()),
						flowView.parseUrlParams(field.getDefaultValue()), field);
			}
		} else if (field.getType().equals("choicemember")) {
			Activity activity = (Activity) flowView.context;
			// memberKey records which field the chosen members belong to. With a defaultValue the
			// people picker loads from its URL; otherwise the label list opens. Both use request
			// code 33.
			flowView.memberKey = field.getKey();
			if (!CommonUtils.isEmpty(field.getDefaultValue())) {
				Intent intent = new Intent(flowView.context, ChoicePeopleActivity.class);
				intent.putExtra("src",
						flowView.buildUrl(field.getDefaultValue()));
				activity.startActivityForResult(intent, 33);
			} else {
				Intent intent1 = new Intent(flowView.context, LabelListActivity.class);
				activity.startActivityForResult(intent1, 33);
			}
		} else if (field.getType().equals("date")) {
			// DatePickerDialog expects a 0-based month, so one is subtracted from
			// CommonUtils.currentMonth().
			DateSetListener datesetlistener = new DateSetListener(this);
			(new DatePickerDialog(flowView.context, datesetlistener,
					CommonUtils.currentYear(), CommonUtils.currentMonth() - 1,
					CommonUtils.currentDay())).show();
		} else if (field.getType().equals("time")) {
			TimeSetListener timesetlistener = new TimeSetListener(this);
			TimePickerDialog timepickerdialog = new TimePickerDialog(flowView.context,
					timesetlistener, 0, 0, true);
			timepickerdialog.show();
		} else if (field.getType().equals("datetime")) {
			DateTimeDateSetListener datetimedatesetlistener = new DateTimeDateSetListener(this);
			(new DatePickerDialog(flowView.context, datetimedatesetlistener,
					CommonUtils.currentYear(), CommonUtils.currentMonth() - 1,
					CommonUtils.currentDay())).show();
		} else if (field.getType().equals("set")
				&& !CommonUtils.isEmpty(field.getDefaultValue())) {
			try {
				HashSet hashset = new HashSet();
				// Each element of defaultValue is itself a JSON array string, and all their
				// entries merge into a set, so [["A","B"],["B","C"]] offers A, B and C once each,
				// in HashSet order. Parse errors are only printed, and no list appears; a set
				// field with an empty defaultValue opens nothing.
				JSONArray groupArrays = new JSONArray(field.getDefaultValue());
				for (int i = 0; i < groupArrays.length(); i++) {
					JSONArray groupArray = new JSONArray(
							groupArrays.optString(i));
					for (int j = 0; j < groupArray.length(); j++) {
						hashset.add(groupArray.optString(j));
					}

				}

				Iterator optionIterator = hashset.iterator();
				String options[] = new String[hashset.size()];
				int index = 0;
				while (optionIterator.hasNext()) {
					options[index] = (String) optionIterator.next();
					index++;
				}
				(new AlertDialog.Builder(flowView.context)).setItems(options,
						new SetItemClickListener(this, options)).create().show();
			} catch (Exception exception1) {
				exception1.printStackTrace();
			}
		}
		// This is a separate if rather than another else-if, but array matches none of the earlier
		// types, so only this branch runs. The field's hint is passed as template and its key as
		// tag, under request code 35.
		if (field.getType().equals("array")) {
			Activity activity1 = (Activity) flowView.context;
			Intent intent2 = new Intent(flowView.context, FlowArrayTyepActivity.class);
			intent2.putExtra("template", field.getHint());
			intent2.putExtra("tag", field.getKey());
			activity1.startActivityForResult(intent2, 35);
		}
	}
}
