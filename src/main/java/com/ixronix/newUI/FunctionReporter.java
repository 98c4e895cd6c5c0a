/*
 * Posts a usage record for one app function to the server: reportEnter sends STATE "1", reportExit
 * sends STATE "0". Both go to the same BaseQuestServ URL with the organization code, group code
 * and phone number read from AppPrefs, plus the function path and access URL given at
 * construction. Each constructor initializes the preferences before either report method reads
 * them. The requests are fire-and-forget, since the completion callbacks are empty and a failed
 * post goes unnoticed.
 */
package com.ixronix.newUI;

import android.content.Context;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.netstatus.HttpRequestTask;

import java.util.HashMap;

public class FunctionReporter {
    /**
     * Sent as ACCESS_URL; stays empty unless the three-argument constructor sets it.
     */
    private String accessUrl = "";
    /**
     * Sent as FUN_PATH; null when the one-argument constructor is used.
     */
    private String funPath;
    private Context context;
    private AppPrefs session;

    public FunctionReporter(Context context) {
        this.context = context;
        session = new AppPrefs(context);
        session.initPrefs();
    }

    public FunctionReporter(Context context, String funPath) {
        this.context = context;
        this.funPath = funPath;
        session = new AppPrefs(context);
        session.initPrefs();
    }

    /**
     * Signals entry into the function by posting STATE "1".
     */
    public void reportEnter() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?" +

                "CLASS=com.ixronix.basequest.QuestBaseInfo&METHOD=SetGnsyqk";


        HashMap<String, String> params = new HashMap<>();
        params.put("JGBM", session.getOrgCode());
        params.put("JTBM", session.getGroupCode());
        params.put("SJHM", session.getPhoneNumber());
        params.put("STATE", "1");
        params.put("FUN_PATH", funPath);
        params.put("ACCESS_URL", accessUrl);
        HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {

            }
        });
        task.post(url, params, context);
    }

    /**
     * Same request as reportEnter except STATE is "0".
     */
    public void reportExit() {
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?" +

                "CLASS=com.ixronix.basequest.QuestBaseInfo&METHOD=SetGnsyqk";


        HashMap<String, String> params = new HashMap<>();
        params.put("JGBM", session.getOrgCode());
        params.put("JTBM", session.getGroupCode());
        params.put("SJHM", session.getPhoneNumber());
        params.put("STATE", "0");
        params.put("FUN_PATH", funPath);
        params.put("ACCESS_URL", accessUrl);
        HttpRequestTask task = new HttpRequestTask().setCompleteListener(new HttpRequestTask.CompleteListener() {
            @Override
            public void onComplete(boolean success, Object result) {

            }
        });
        task.post(url, params, context);
    }

    /**
     * Only constructor that sets accessUrl; otherwise the same as the two-argument form.
     */
    public FunctionReporter(Context context, String funPath, String accessUrl) {
        this.context = context;
        this.funPath = funPath;
        this.accessUrl = accessUrl;
        session = new AppPrefs(context);
        session.initPrefs();
    }
}
