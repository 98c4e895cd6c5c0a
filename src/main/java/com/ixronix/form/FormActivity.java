/*
 * Hosts a FormView built from the "type" extra of the launching intent and forwards picker results
 * to it. onCreate sets the context and form type before initViews, because FormView is constructed
 * from both. onActivityResult dispatches by request code to the view's file, member, picture and
 * capture callbacks. onDestroy stops the view's location updates.
 */
package com.ixronix.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.core.common.util.AppUtils;

import com.ixronix.dh.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormActivity extends Activity {
    private Context context;
    private String formType;
    private ImageView backButton;
    private LinearLayout contentLayout;
    private FormView formView;

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_view);
        // formType is null when the intent has no "type" extra, and it is passed on unchecked.
        this.formView = new FormView(this.context, this.formType);
        this.contentLayout.addView(this.formView.getRootView());
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FormActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    ArrayList<String> filePaths = new ArrayList<String>();
                    // Code 11 wraps the single "filepath" extra in a one-element list to match the
                    // list-based onFilesSelected.
                    filePaths.add(data.getStringExtra("filepath"));
                    this.formView.onFilesSelected(filePaths);
                    break;
                case 33:
                    Bundle bundle = data.getExtras();
                    String fileName = data.getStringExtra("filename");
                    // When a "filename" extra is present, the members are read from that file as
                    // JSON whose "phone" and "name" members are themselves JSON array strings.
                    // Otherwise the bundle's "name" and "id" values are passed directly.
                    if (!AppUtils.isEmpty(fileName))
                        try {
                            String content = AppUtils.readFile(fileName, this.context);
                            JSONObject json = new JSONObject(content);
                            JSONArray phones = new JSONArray(json.optString("phone"));
                            JSONArray names = new JSONArray(json.optString("name"));
                            String joinedNames = "";
                            String joinedPhones = "";
                            // Each later element is prepended, so the joined strings come out
                            // reversed: names [a, b, c] give "c,b,a". The loop runs over the
                            // length of phones, and optString yields "" for a name index that is
                            // missing.
                            for (int i = 0; i < phones.length(); i++)
                                if (i == 0) {
                                    joinedNames = names.optString(i);
                                    joinedPhones = phones.optString(i);
                                } else {
                                    joinedNames = names.optString(i) + "," + joinedNames;
                                    joinedPhones = phones.optString(i) + "," + joinedPhones;
                                }
                            this.formView.onMembersChosen(joinedNames, joinedPhones);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    else
                        this.formView.onMembersChosen(bundle.getString("name"), bundle.getString("id"));
                    break;
                case 21:
                    Toast.makeText(this.context, "选择了照片", Toast.LENGTH_SHORT).show();
                    ArrayList<String> pictures = data.getStringArrayListExtra("imgs");
                    this.formView.onPicturesSelected(pictures);
                    break;
                case 22:
                    // Code 22 reads nothing from the intent; the view is only told that a capture
                    // finished.
                    this.formView.onPictureCaptured();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_activity);
        this.context = this;
        this.formType = getIntent().getStringExtra("type");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.formView.stopLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
