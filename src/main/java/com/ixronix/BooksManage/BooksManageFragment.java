/*
 * A screen with four tappable panels for book management; each panel starts its own screen. The
 * stock-in and manage panels open the QR scanner for a result, and onActivityResult routes the
 * scanned text by request code. A REQUEST_MANAGE scan is read as JSON, and its dqzt value picks
 * returnBook or lendBook. Each of those sends one GET through ConnectionStatus behind a blocking
 * progress dialog, then toasts the server's reply. onResume refreshes the pending-approval badge
 * with a POST, which needs context and userInfo to have been set in onCreateView first.
 */
package com.ixronix.BooksManage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.netstatus.ConnectionStatus;
import com.ixronix.qrcode.zxing.CaptureActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书管理
 * 
 */
public class BooksManageFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getActivity() in onCreateView and used for intents, dialogs and toasts; it is null
     * until that method has run.
     */
    private Context context;

    /**
     * Supplies the group code sent as the JTBM parameter in loadPendingCount.
     */
    private AppPrefs userInfo;

    private RelativeLayout rukuLayout, shenpiLayout, kucunLayout, manageLayout;

    private View rootView;

    /**
     * Badge holding the number of entries in the server's DATA array; it is hidden when that array
     * is empty.
     */
    private TextView pendingCountText;

    /**
     * Request codes for startActivityForResult. onActivityResult has cases only for REQUEST_RUKU
     * and REQUEST_MANAGE, so results under any other code reach its default branch and nothing
     * happens.
     */
    private final int REQUEST_RUKU = 10, REQUEST_MANAGE = 11, REQUEST_KUCUN = 12, REQUEST_SEARCH = 13;

    public BooksManageFragment() {

    }

    /**
     * 借出图书
     */
    private void lendBook(String resulStr) {
        // The fields start as empty strings, so a JSON parse failure leaves them empty and the
        // check below skips the request instead of throwing.
        String orderId = "", isbn = "", jtbm = "";
        try {
            // resulStr is the scanned text. optString returns "" for a missing key, so an absent
            // jtbm is still sent, as an empty JTBM value.
            JSONObject json = new JSONObject(resulStr);
            orderId = json.optString("orderid");
            isbn = json.optString("isbn");
            jtbm = json.optString("jtbm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the order id and ISBN are required. Calling toString on a String returns the same
        // text.
        if (!CommonUtils.isEmpty(orderId.toString()) && !CommonUtils.isEmpty(isbn.toString())) {
            // Builds the LendOrder GET URL from the AppConfig host, port and client name, with the
            // three scanned values appended directly as query parameters.
            String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                    + AppConfig.contactsClientName + "/servlet/BaseQuestServ?"
                    + "CLASS=com.ixronix.basequest.QuestTushu&METHOD=LendOrder" + "&ORDERID=" + orderId + "&JTBM=" + jtbm
                    + "&ISBN=" + isbn;

            // 圆圈dialog
            final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setTitle("加载中...");
            // The dialog cannot be cancelled by the back key or by an outside touch, so it stays
            // until onComplete dismisses it, whatever the outcome.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new ConnectionStatus().setCompleteListener(new ConnectionStatus.CompleteListener() {
                @Override
                public void onComplete(boolean result, Object obj) {
                    dialog.dismiss();
                    // When the request fails or the body is null, the only visible effect is the
                    // dialog closing.
                    if (result == true && obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            Log.i("LendOrder-->", obj.toString());
                            // getBoolean and getString throw JSONException if SUCCESS or MSG is
                            // missing or of the wrong type. The catch below only logs it, so no
                            // toast appears in that case.
                            if (jsonObject.getBoolean("SUCCESS")) {
                                CommonUtils.showToast(context, "图书借出成功");
                            } else {
                                CommonUtils.showToast(context, jsonObject.getString("MSG").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).getUrl(url, context);
        }
    }

    /**
     * 图书归还
     */
    private void returnBook(String resulStr) {
        // Same steps as lendBook, except that it calls the ReturnOrder method and shows a
        // different success toast and log tag.
        String orderId = "", isbn = "", jtbm = "";
        try {
            JSONObject json = new JSONObject(resulStr);
            orderId = json.optString("orderid");
            isbn = json.optString("isbn");
            jtbm = json.optString("jtbm");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!CommonUtils.isEmpty(orderId.toString()) && !CommonUtils.isEmpty(isbn.toString())) {
            String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/"
                    + AppConfig.contactsClientName + "/servlet/BaseQuestServ?"
                    + "CLASS=com.ixronix.basequest.QuestTushu&METHOD=ReturnOrder" + "&ORDERID=" + orderId + "&JTBM=" + jtbm
                    + "&ISBN=" + isbn;

            // 圆圈dialog
            final ProgressDialog dialog = new ProgressDialog(context, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setTitle("加载中...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            new ConnectionStatus().setCompleteListener(new ConnectionStatus.CompleteListener() {
                @Override
                public void onComplete(boolean result, Object obj) {
                    dialog.dismiss();
                    if (result == true && obj != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(obj.toString());
                            Log.i("ReturnOrder-->", obj.toString());
                            if (jsonObject.getBoolean("SUCCESS")) {
                                CommonUtils.showToast(context, "图书归还成功");
                            } else {
                                CommonUtils.showToast(context, jsonObject.getString("MSG").toString());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).getUrl(url, context);
        }
    }

    /**
     * 加载审批订单列表
     */
    private void loadPendingCount() {
        // Calls the same ShenpiList endpoint that BooksShenpiListActivity uses, but only counts
        // the returned entries.
        String url = "http://" + AppConfig.serverHost + AppConfig.serverPort + "/" + AppConfig.contactsClientName
                + "/servlet/BaseQuestServ?" + "CLASS=com.ixronix.basequest.QuestTushu&METHOD=ShenpiList";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("JTBM", "" + userInfo.getGroupCode());
        // No progress dialog is shown, so this refresh runs silently on every resume.
        new ConnectionStatus().setCompleteListener(new ConnectionStatus.CompleteListener() {
            @Override
            public void onComplete(boolean result, Object obj) {
                if (result == true && obj != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject.optBoolean("SUCCESS")) {
                            JSONArray array = jsonObject.optJSONArray("DATA");
                            // If SUCCESS is false or DATA is absent, the badge keeps its previous
                            // visibility and text. For example, three entries show "3", and zero
                            // entries hide the badge.
                            if (array != null) {
                                if (array.length() > 0) {
                                    pendingCountText.setVisibility(View.VISIBLE);
                                    pendingCountText.setText("" + array.length());
                                } else {
                                    pendingCountText.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).post(url, params, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan that returns any code other than RESULT_OK does nothing. On RESULT_OK, data is
        // expected to carry a "result" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case REQUEST_RUKU:
                Intent intent = new Intent(context, BookDetailActivity.class);
                // The raw scanned text goes to BookDetailActivity as "isbn" with flag "1". The
                // stock panel in onClick passes flag "2" to BookSearchActivity instead.
                intent.putExtra("isbn", data.getStringExtra("result").toString());
                intent.putExtra("flag", "1");
                startActivity(intent);
                break;

            case REQUEST_MANAGE:
                // The same result string is parsed here for dqzt and parsed again inside
                // returnBook or lendBook for the order fields. A dqzt of "2" returns the book, "1"
                // lends it, and any other value or unparseable text does nothing.
                if (!CommonUtils.isEmpty(data.getStringExtra("result").toString())) {
                    String dqzt = "";
                    try {
                        dqzt = new JSONObject(data.getStringExtra("result").toString()).optString("dqzt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (!CommonUtils.isEmpty(dqzt) && dqzt.equals("2")) {
                        returnBook(data.getStringExtra("result").toString());
                    } else if (!CommonUtils.isEmpty(dqzt) && dqzt.equals("1")) {
                        lendBook(data.getStringExtra("result").toString());
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        // Each panel id maps to one target screen. The approval list starts without a result, so
        // the badge is updated by onResume when the user comes back.
        switch (v.getId()) {
        case R.id.rel_bookruku:
            startActivityForResult(new Intent(context, CaptureActivity.class), REQUEST_RUKU);
            break;

        case R.id.rel_bookshenpi:
            startActivity(new Intent(context, BooksShenpiListActivity.class));
            break;

        case R.id.rel_kucunmanage:
            Intent intent = new Intent(context, BookSearchActivity.class);
            intent.putExtra("flag", "2");
            startActivityForResult(intent, REQUEST_SEARCH);
            break;

        case R.id.rel_bookmanage:
            startActivityForResult(new Intent(context, CaptureActivity.class), REQUEST_MANAGE);
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context and userInfo are assigned here, before onResume calls loadPendingCount, which
        // reads both.
        context = getActivity();
        // The cast requires the host activity to be a FragmentActivity.
        userInfo = new AppPrefs((FragmentActivity) context);
        userInfo.initPrefs();

        rootView = inflater.inflate(R.layout.fragment_booksmanage, container, false);
        rukuLayout = (RelativeLayout) rootView.findViewById(R.id.rel_bookruku);
        rukuLayout.setOnClickListener(this);
        shenpiLayout = (RelativeLayout) rootView.findViewById(R.id.rel_bookshenpi);
        shenpiLayout.setOnClickListener(this);
        kucunLayout = (RelativeLayout) rootView.findViewById(R.id.rel_kucunmanage);
        kucunLayout.setOnClickListener(this);
        manageLayout = (RelativeLayout) rootView.findViewById(R.id.rel_bookmanage);
        manageLayout.setOnClickListener(this);

        // 待审批订单数
        pendingCountText = (TextView) rootView.findViewById(R.id.tv_unshenpi);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the count current after approvals made in the list
        // screen.
        loadPendingCount();
    }

}
