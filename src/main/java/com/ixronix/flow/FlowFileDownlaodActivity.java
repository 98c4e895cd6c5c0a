package com.ixronix.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.dh.R;
import com.ixronix.netstatus.HttpRequestTask;

import java.io.File;

/**
 * Downloads one attachment of a flow document ("url", saved as "name" under the document's
 * folder named by "docid") and opens it. A file already downloaded is opened at once.
 */
public class FlowFileDownlaodActivity extends Activity {
    private Context context;
    private TextView nameView;
    private TextView stateView;
    private ProgressBar progressBar;
    private File saveFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_file_download_activity);
        context = this;
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("name");
        String docId = getIntent().getStringExtra("docid");

        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameView = (TextView) findViewById(R.id.tv_name);
        stateView = (TextView) findViewById(R.id.tv_state);
        progressBar = (ProgressBar) findViewById(R.id.pb_process);
        nameView.setText(name);

        if (CommonUtils.isEmpty(url)) {
            stateView.setText("附件地址为空");
            return;
        }
        saveFile = new File(AppConfig.dhDirectory + "flow/" + docId + "/" + name);
        if (saveFile.exists() && saveFile.length() > 0) {
            stateView.setText("已下载");
            CommonUtils.openFile(saveFile, context);
            return;
        }
        saveFile.getParentFile().mkdirs();
        // A relative address lies under the contacts client, as the flow's other paths do.
        if (!url.startsWith("http")) {
            url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                    + AppConfig.contactsClientName + url;
        }
        stateView.setText("正在下载...");
        new HttpRequestTask().setProgressListener(new HttpRequestTask.ProgressListener() {
            @Override
            public void onProgress(int percent) {
                progressBar.setProgress(percent);
            }
        }).setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {
                if (success) {
                    progressBar.setProgress(100);
                    stateView.setText("已下载");
                    CommonUtils.openFile(saveFile, context);
                } else {
                    stateView.setText("下载失败");
                    Toast.makeText(context, "下载失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }
        }).download(url, saveFile, context);
    }
}
