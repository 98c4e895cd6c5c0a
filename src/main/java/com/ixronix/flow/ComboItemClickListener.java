/*
 * Handles a pick from the inline option list that FormItemClickListener builds for a combol field.
 * It stores the code and label as the fetched-list listeners do. For the field keyed actioncode it
 * then drives step selection on the flow view: a transfer action launches the people picker for
 * the current task, and the action's prefix decides flowView.requireNext. requireNext is changed
 * only while a current task code exists.
 */
package com.ixronix.flow;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.ChoicePeopleActivity;
import com.ixronix.dh.R;

import java.util.ArrayList;

class ComboItemClickListener implements DialogInterface.OnClickListener {
    final FormItemClickListener parent;
    final String[] keys;
    final String[] labels;
    ComboItemClickListener(FormItemClickListener out, String[] k, String[] l) {
        parent = out;
        keys = k;
        labels = l;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.v("getcombol--->", "__" + parent.flowView.formValues.get(parent.field.getKey()) + "__" + parent.field.getKey() + "___" + keys[which] + "___");
        // Replacing a different non-empty stored code also clears dependent fields; a first pick
        // or the same code does not.
        if (CommonUtils.isEmpty(parent.flowView.formValues.get(parent.field.getKey())) || parent.flowView.formValues.get(parent.field.getKey()).equals(keys[which])) {
            parent.flowView.formValues.put(parent.field.getKey(), keys[which]);
            parent.valueView.setText(labels[which]);
        } else {
            parent.flowView.formValues.put(parent.field.getKey(), keys[which]);
            parent.valueView.setText(labels[which]);
            parent.flowView.clearDependent(parent.field.getKey());
        }

        if (parent.field.getKey().equals("actioncode")) {
            // A code starting with trans, while a current task exists, selects that task's node:
            // clickedIndex and selectedStep get its position in the task list, and flag is set. If
            // no task code matches, clickedIndex keeps its earlier value, and that task is used
            // for the picker.
            if (keys[which].startsWith("trans") && !CommonUtils.isEmpty(parent.flowView.currentTaskCode)) {
                Toast.makeText(parent.flowView.context, "请选择转交的对象", Toast.LENGTH_SHORT).show();
                ArrayList<FlowTask> tasks = parent.flowView.taskFlow.getTaskList();
                for (int i = 0; i < tasks.size(); i++) {
                    if (tasks.get(i).getTaskCode().equals(parent.flowView.currentTaskCode)) {
                        parent.flowView.clickedIndex = i;
                        parent.flowView.selectedStep = i;
                        LinearLayout nodeLayout = (LinearLayout)parent.flowView.linkLayout.getChildAt(i);
                        TextView tv_choicename = (TextView)nodeLayout.findViewById(R.id.tv_choicename);
                        parent.flowView.flag = true;
                        break;
                    }
                }

                Activity activity = (Activity)parent.flowView.context;
                Intent intent = new Intent(parent.flowView.context, ChoicePeopleActivity.class);
                intent.putExtra("one", true);
                FlowTask task = (FlowTask)parent.flowView.taskFlow.getTaskList().get(parent.flowView.clickedIndex);
                // The picker's src is the task's context path plus its user URL, with flowcode,
                // taskcode and jtbm query parameters; the result returns under request code 34.
                intent.putExtra("src", task.getCtxPath() + task.getTaskUserUrl() + "?flowcode=" + task.getFlowCode() + "&taskcode=" + task.getTaskCode() + "&jtbm=" + task.getGroupCode());
                activity.startActivityForResult(intent, 34);
            } else if (!CommonUtils.isEmpty(parent.flowView.currentTaskCode) && parent.flowView.flag) {
                TextView t = (TextView)((LinearLayout)parent.flowView.linkLayout.getChildAt(parent.flowView.selectedStep)).findViewById(R.id.tv_choicename);
                t.setText(parent.flowView.choiceName);
                t.setTag(parent.flowView.choiceTag);
            }

            if (!CommonUtils.isEmpty(parent.flowView.currentTaskCode)) {
                // back_, trans_, complete_ and terminal_ codes, and any unmatched code, set
                // requireNext to false. Only new_ and next_ set it true, so next_approve gives
                // true and complete_x gives false.
                if (keys[which].startsWith("back_") || keys[which].startsWith("trans_") || keys[which].startsWith("complete_") || keys[which].startsWith("terminal_")) {
                    parent.flowView.requireNext = false;

                } else if (keys[which].startsWith("new_") || keys[which].startsWith("next_")) {
                    parent.flowView.requireNext = true;
                } else {
                    parent.flowView.requireNext = false;
                }
            }

        }
    }
}
