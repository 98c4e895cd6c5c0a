/*
 * Edits the helper-manager part of an attendance rule: the people who help, the people in their
 * scope, and a map of permission flags. onCreate binds the views, then initData turns the incoming
 * serialized DTO lists into ContactModel lists, taking avatars from the local contact database.
 * After that, initView fills the grid and the scope summary. Taps open a person picker or a
 * permission screen for a result, and onActivityResult rebuilds both the contact list and the DTO
 * list from what comes back. Leaving by the back icon or the system back button returns the two
 * DTO lists under the keys that were read in.
 */
package com.zenlator.jtgj.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.adapter.attendance.ContactAdapter2;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.db.MyDB;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpScopeUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpUserDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AttendanceRuleInAddHelpManageActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate injects these fields, so they are null before that call.
     */
    @BindView(R.id.iv_kqBack)
    ImageView ivKqBack;
    @BindView(R.id.tv_kqTitle)
    TextView tvKqTitle;
    @BindView(R.id.helpManageGridView)
    GridView helpManageGridView;
    @BindView(R.id.tv_ruleHelpManageRange)
    TextView tvRuleHelpManageRange;
    @BindView(R.id.ll_ruleHelpManageRange)
    LinearLayout llRuleHelpManageRange;
    @BindView(R.id.tv_ruleHelpManageLimit)
    TextView tvRuleHelpManageLimit;
    @BindView(R.id.ll_ruleHelpManageLimit)
    LinearLayout llRuleHelpManageLimit;
    @BindView(R.id.tv_ruleHelpManageDelete)
    TextView tvRuleHelpManageDelete;

    private MyDB db;
    private ContactAdapter2 helpPersonAdapter;
    /**
     * This is the grid's backing list. Real people come first, followed by one placeholder entry
     * whose name is empty.
     */
    private List<ContactModel> helpPersons = new ArrayList<>();
    private List<ContactModel> helpScopePersons = new ArrayList<>();
    /**
     * The DTO form of the helpers, rebuilt whenever the picker returns. It is what returnResult
     * sends back; the placeholder is not part of it.
     */
    private List<AttendanceHelpUserDTO> selectedHelpUsers = new ArrayList<>();
    private List<AttendanceHelpScopeUserDTO> selectedScopeUsers = new ArrayList<>();
    /**
     * Maps each permission key to whether it is granted. It is sent to the limit screen and
     * replaced by whatever that screen returns.
     */
    private HashMap<String, Boolean> manageLimitMap = new HashMap<>();

    /**
     * These request codes tell onActivityResult which child screen produced a result.
     */
    private final int REQUEST_SELECT_PERSONS = 20;
    private final int REQUEST_SELECT_SCOPE = 21;
    private final int REQUEST_MANAGE_LIMIT = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_rule_in_add_help_manage);
        StatusBarUtils.setBlueStatusBar(this);
        // bind must run before initView, which uses helpManageGridView and tvRuleHelpManageRange.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // All six keys start out as granted. The count check in onActivityResult compares against
        // 6 to decide whether to show the "all" label.
        manageLimitMap.put("atdcTypeAndName", true);
        manageLimitMap.put("atdcPersonAndWhite", true);
        manageLimitMap.put("atdcFuncAndPalace", true);
        manageLimitMap.put("atdcDecType", true);
        manageLimitMap.put("atdcReportPerson", true);
        manageLimitMap.put("atdcOther", true);
        db = new MyDB(activity);
        // If no database is available, contacts stays an empty list and helpers simply get no
        // avatar.
        List<ContactModel> contacts = new ArrayList<>();
        if (db != null) {
            contacts = StringUtils2.toContactList(db.selectContact());
        }

        // If the extra is missing, the empty default list is kept, so the loop below runs zero
        // times.
        if (getIntent().getSerializableExtra("selectHelpPersons") != null) {
            selectedHelpUsers = (List<AttendanceHelpUserDTO>) getIntent().getSerializableExtra("selectHelpPersons");
        }
        for (AttendanceHelpUserDTO user : selectedHelpUsers) {
            ContactModel contactModel = new ContactModel();
            contactModel.setCh(user.getMobile());
            contactModel.setXm(user.getName());
            for (ContactModel contact : contacts) {
                // This is a substring test: it matches if the contact's number appears anywhere in
                // the helper's mobile. For example, a mobile of "13800001111" matches a contact
                // "00001111". When several contacts match, the last one's avatar wins.
                if (user.getMobile().contains(contact.getCh())) {
                    contactModel.setHead(contact.getHead());
                }
            }
            helpPersons.add(contactModel);
        }

        if (getIntent().getSerializableExtra("selectHelpScopePersons") != null) {
            selectedScopeUsers = (List<AttendanceHelpScopeUserDTO>) getIntent().getSerializableExtra("selectHelpScopePersons");
        }
        // Scope people only feed the comma-joined label, so no avatar lookup is done for them.
        for (AttendanceHelpScopeUserDTO user : selectedScopeUsers) {
            ContactModel contactModel = new ContactModel();
            contactModel.setCh(user.getMobile());
            contactModel.setXm(user.getName());
            helpScopePersons.add(contactModel);
        }

        // Empty entry acting as the "add" cell of the grid
        ContactModel contactModel = new ContactModel();
        contactModel.setXm("");
        // The placeholder has to come after the real people so that it is the grid's last cell.
        // onHelpItemClick recognises it only by its empty name.
        helpPersons.add(contactModel);
    }

    private void initView() {
        helpPersonAdapter = new ContactAdapter2(activity, helpPersons);
        helpManageGridView.setAdapter(helpPersonAdapter);
        helpManageGridView.setOnItemClickListener((parent, view, position, id) -> {
            onHelpItemClick(parent, view, position, id);
        });

        // Puts a comma before every name and then drops the first character. For example,
        // ["A","B"] becomes ",A,B" and then "A,B". With no scope people, the label keeps its
        // layout text.
        if (helpScopePersons.size() > 0) {
            StringBuilder nameStr = new StringBuilder();
            for (ContactModel contactModel : helpScopePersons) {
                nameStr.append(",");
                nameStr.append(contactModel.getXm());
            }
            tvRuleHelpManageRange.setText(nameStr.substring(1));
        }
    }

    /**
     * Uses the same extra keys that initData reads, so the caller can pass the result straight
     * back the next time it opens this screen.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectHelpPersons", (Serializable) selectedHelpUsers);
        bundle.putSerializable("selectHelpScopePersons", (Serializable) selectedScopeUsers);
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void onHelpItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the placeholder cell opens the picker. Tapping a real person does nothing here.
        if (helpPersons.get(position).getXm().equals("")) {
            //添加人员
            Intent intent = new Intent(activity, AttendanceSelectPersonActivity.class);
            Bundle bundle = new Bundle();
            // The current list goes to the picker with the placeholder still in it. selectTitle is
            // 1 here and 2 for the scope picker.
            bundle.putSerializable("selectPersons", (Serializable) helpPersons);
            bundle.putInt("selectTitle", 1);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_SELECT_PERSONS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker leaves all lists and labels unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_SELECT_PERSONS:
                        // Both lists are cleared and rebuilt from the returned list, so a new
                        // selection replaces the old one rather than adding to it.
                        if (selectedHelpUsers.size() > 0) {
                            selectedHelpUsers.clear();
                        }
                        if (helpPersons.size() > 0) {
                            helpPersons.clear();
                        }
                        List<ContactModel> contactList = (List<ContactModel>) data.getSerializableExtra("selectPersons");
                        helpPersons.addAll(contactList);
                        for (ContactModel contactModel : helpPersons) {
                            AttendanceHelpUserDTO user = new AttendanceHelpUserDTO();
                            user.setMobile(contactModel.getCh());
                            user.setName(contactModel.getXm());
                            // Each DTO also carries the jtbm of the current userInfo, which is set
                            // here and not in the picker.
                            user.setJtbm(userInfo.getJtbm());
                            selectedHelpUsers.add(user);
                        }
                        // The placeholder is added back only after the DTO loop, so no DTO is ever
                        // created for it.
                        ContactModel contactModel = new ContactModel();
                        contactModel.setXm("");
                        helpPersons.add(contactModel);
                        helpPersonAdapter.notifyDataSetChanged();
                        break;
                    case REQUEST_SELECT_SCOPE:
                        if (selectedScopeUsers.size() > 0) {
                            selectedScopeUsers.clear();
                        }
                        // The list field is replaced by the object the picker returned. The label
                        // is rewritten only when that list is non-empty.
                        helpScopePersons = (List<ContactModel>) data.getSerializableExtra("selectPersons");
                        for (ContactModel contactInfo : helpScopePersons) {
                            AttendanceHelpScopeUserDTO user = new AttendanceHelpScopeUserDTO();
                            user.setMobile(contactInfo.getCh());
                            user.setName(contactInfo.getXm());
                            user.setJtbm(userInfo.getJtbm());
                            selectedScopeUsers.add(user);
                        }
                        if (helpScopePersons.size() > 0) {
                            String nameStr = "";
                            for (ContactModel contactModel1 : helpScopePersons) {
                                // Builds the same comma-joined label as initView. For example,
                                // ["A","B","C"] gives "A,B,C".
                                nameStr += "," + contactModel1.getXm();
                            }
                            tvRuleHelpManageRange.setText(nameStr.substring(1));
                        }
                        break;
                    case REQUEST_MANAGE_LIMIT:
                        // The whole map is replaced by the one the limit screen returns, including
                        // whatever keys it contains.
                        manageLimitMap = (HashMap<String, Boolean>) data.getSerializableExtra("selectManageLimit");
                        Set<String> keySet= manageLimitMap.keySet();
                        Iterator<String> iter=keySet.iterator();
                        int trueNum = 0;
                        while(iter.hasNext()){
                            Object key=iter.next();
                            // Counts the granted entries. With all six true the label reads
                            // "全部权限". With four true it reads the count plus the suffix, "4项权限".
                            if (manageLimitMap.get(key)) {
                                trueNum++;
                            }
                        }
                        if (trueNum == 6) {
                            tvRuleHelpManageLimit.setText("全部权限");
                        } else {
                            tvRuleHelpManageLimit.setText(trueNum + "项权限");
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Taps on all four bound views land here and are told apart by view id.
     */
    @OnClick({R.id.iv_kqBack, R.id.ll_ruleHelpManageRange, R.id.ll_ruleHelpManageLimit, R.id.tv_ruleHelpManageDelete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_kqBack:
                //返回
                returnResult();
                break;
            case R.id.ll_ruleHelpManageRange:
                // The scope picker receives the current scope list, so it can show who is already
                // selected.
                Intent scopeIntent = new Intent(activity, AttendanceSelectPersonActivity.class);
                Bundle scopeBundle = new Bundle();
                scopeBundle.putSerializable("selectPersons", (Serializable) helpScopePersons);
                scopeBundle.putInt("selectTitle", 2);
                scopeIntent.putExtras(scopeBundle);
                startActivityForResult(scopeIntent, REQUEST_SELECT_SCOPE);
                break;
            case R.id.ll_ruleHelpManageLimit:
                Intent manageIntent = new Intent(activity, AttendanceRuleInAddHelpManageLimitActivity.class);
                Bundle manageBundle = new Bundle();
                // A HashMap is Serializable, so the map can be passed as it is.
                manageBundle.putSerializable("selectManageLimit", manageLimitMap);
                manageIntent.putExtras(manageBundle);
                startActivityForResult(manageIntent, REQUEST_MANAGE_LIMIT);
                break;
        }
    }

    /**
     * The system back button returns the result the same way as the back icon, so edits made here
     * reach the caller either way.
     */
    @Override
    public void onBackPressed() {
        returnResult();
    }

}
