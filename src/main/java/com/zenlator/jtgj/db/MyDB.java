/*
 * Keeps the app's local DBFlow database (JtgjDB) in step with server JSON and reads it back as
 * model objects for callers. Bulk inserts parse a JSON array and save every element inside one
 * asynchronous transaction, so the rows are not yet stored when the insert method returns. Reads
 * use queryList and run synchronously on the caller's thread. A contact refresh runs insertContact
 * or insertContact2, then on success insertDept and makeBMMC. makeBMMC rebuilds BmmcTable from the
 * stored bmmc strings through selectContactByQy, selectBMMCByQy, sortBMMC and insertBmmc. The only
 * instance state is the Context, which is used for the completion Toast.
 */
package com.zenlator.jtgj.db;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ProcessModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.ContactModel;
import com.zenlator.jtgj.model.FunctionModel;
import com.zenlator.jtgj.model.MessageModel;
import com.zenlator.jtgj.model.WiFiModel;
import com.zenlator.jtgj.util.JsonUtils;
import com.zenlator.jtgj.util.PinyinUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Caches nothing between calls, so each select sees whatever the asynchronous transactions queued
 * so far have already written.
 */
public class MyDB {
    private final Context context;

    public MyDB(Context context) {
        this.context = context;
    }

    /**
     * bmmc 部门名称表
     */
    public void insertBmmc(ArrayList<BmmcTable> models) {
        // The whole list is saved in one queued transaction through each row's save(wrapper),
        // which inserts or updates by primary key. Failures are only logged, so callers are never
        // told whether the department tree was stored; an empty list simply runs an empty
        // transaction.
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<BmmcTable>((BmmcTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(models)
                        .build())
                .error((transaction, error) -> Log.e("insertBmmc", "onError()" + error))
                .success(transaction -> Log.e("insertBmmc", "onSuccess()"))
                .build().execute();
    }

    public ArrayList<String> selectContactByBmmc() {
        ArrayList<String> bmmc = new ArrayList<>();
        // DISTINCT over the single bmmc column fills only that field of each returned
        // ContactTable, so duplicate names collapse into one entry.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select(ContactTable_Table.bmmc).distinct().from(ContactTable.class).queryList();
        if (list.size() != 0) {
            for (ContactTable m : list) {
                Log.e("selectContactByBmmc", "qy=" + m.getBmmc());
                bmmc.add(m.getBmmc());
            }
        }
        return bmmc;
    }

    /**
     * 通讯录
     */
    public void insertContact(String result, String result2, final ProgressDialog progressDialog) {
        // result must be a JSON array of contact objects; Gson maps each element onto a
        // ContactTable row.
        final ArrayList<ContactTable> models = new Gson()
                .fromJson(result, new TypeToken<ArrayList<ContactTable>>() {
                }.getType());
        // Both deletes run synchronously before the save is queued, so until the transaction
        // finishes, readers see no contacts and no departments. Departments are refilled only from
        // the success path, so a failed save leaves both tables empty.
        SQLite.delete(DeptTable.class).execute();
        SQLite.delete(ContactTable.class).execute();
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<ContactTable>((ContactTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(models)
                        .build())
                .error((transaction, error) -> {
                    // The error path closes the dialog and stops there: departments are not
                    // reinserted and BmmcTable keeps its previous rows.
                    progressDialog.dismiss();
                    Log.e("insertContact", "onError()" + error);
                })
                .success(transaction -> onContactSaved(progressDialog, result2, transaction))
                .build().execute();
    }

    /**
     * Runs once the contact transaction has finished, so makeBMMC reads the new contacts. result
     * here is the department JSON, the second argument of insertContact. BmmcTable is cleared
     * synchronously before makeBMMC queues its rebuilt rows, so the old tree and the new one never
     * mix.
     */
    private void onContactSaved(ProgressDialog progressDialog, String result, Transaction transaction) {
        progressDialog.dismiss();
        insertDept(result);
        Toast.makeText(context, "通讯录更新完成", Toast.LENGTH_SHORT).show();
        SQLite.delete(BmmcTable.class).execute();
        makeBMMC();
        Log.e("insertContact", "onSuccess()");
    }

    /**
     * Replaces the contact and department rows with those of result and result2, as insertContact
     * does, then hands callBack the contact transaction once the department rows are saved. On
     * error only the dialog is dismissed: callBack is not invoked.
     */
    public void insertContact2(String result, String result2, final ProgressDialog progressDialog, Transaction.Success callBack) {
        // Same parsing and synchronous clearing of DeptTable and ContactTable as insertContact;
        // only the success handler differs.
        final ArrayList<ContactTable> models = new Gson()
                .fromJson(result, new TypeToken<ArrayList<ContactTable>>() {
                }.getType());
        SQLite.delete(DeptTable.class).execute();
        SQLite.delete(ContactTable.class).execute();
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<ContactTable>((ContactTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(models)
                        .build())
                .error((transaction, error) -> {
                    progressDialog.dismiss();
                    Log.e("insertContact", "onError()" + error);
                })
                .success(transaction -> onContactSavedWithCallback(progressDialog, result2, callBack, transaction))
                .build().execute();
    }

    /**
     * Does the same steps as onContactSaved and then queues one more transaction for the caller's
     * callback.
     */
    private void onContactSavedWithCallback(ProgressDialog progressDialog, String result, Transaction.Success callBack, Transaction transaction) {
        progressDialog.dismiss();
        insertDept(result);
        Toast.makeText(context, "通讯录更新完成", Toast.LENGTH_SHORT).show();
        SQLite.delete(BmmcTable.class).execute();
        makeBMMC();
        Log.e("insertContact", "onSuccess()");
        // The callback runs last, after the dialog is closed, the Toast has been shown and the
        // department save has finished: the queue runs transactions in order, so this empty one
        // ends after the one insertDept queued.
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(wrapper -> {
                })
                .success(deptsSaved -> callBack.onSuccess(transaction))
                .build().execute();
    }

    /**
     * 选择所有通讯录
     */
    public ArrayList<ContactModel> selectContact() {
        // Every contact row is converted; an empty table gives an empty list, never null.
        ArrayList<ContactModel> cms = new ArrayList<>();
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class).queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                // Logs each row in a separate pass before converting it, so large tables are
                // walked twice.
                Log.e("selectContact", "id=" + t.getId() + ",ch=" + t.getCh());
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                // The index letter is the first character of the upper-cased pinyin of xm: a
                // pinyin of "wang" becomes "WANG", then "W". Anything StringUtils2.isLetter
                // rejects is filed under "#". An empty pinyin string would make charAt(0) throw;
                // only selectContactByDeptId checks xm first.
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                cms.add(m);
            }
        }
        return cms;
    }

    /**
     * 根据userId选择通讯录
     */
    public ContactModel selectContactByUserId(String userId) {
        // Converts every matching row, but only the first one in query order is returned; null
        // means no contact has this userId.
        ArrayList<ContactModel> cms = new ArrayList<>();
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .where(ContactTable_Table.userId.eq(userId))
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                Log.e("selectContactByUserId", "id=" + t.getId() + ",ch=" + t.getCh());
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                cms.add(m);
            }
        }
        if (cms.size() > 0) {
            return cms.get(0);
        }
        return null;
    }

    /**
     * 根据userId列表选择通讯录
     */
    public ArrayList<ContactModel> selectContactByUserIds(ArrayList<String> userIds) {
        ArrayList<ContactModel> cms = new ArrayList<>();
        // Loads the whole contact table and filters in memory, so results follow table order
        // rather than the order of userIds. A userId that appears twice in the argument still
        // yields its contacts once, and every row is converted even when it is filtered out.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                Log.e("selectContactByUserIds", "id=" + t.getId() + ",ch=" + t.getCh()
                        + ",userId=" + t.getUserId() + ",xm=" + t.getXm());
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                // ArrayList.contains is a linear scan, so the cost grows with rows times requested
                // ids.
                if (userIds.contains(t.getUserId())) {
                    cms.add(m);
                }
            }
        }
        return cms;
    }

    /**
     * 根据ch选择通讯录
     */
    public ArrayList<ContactModel> selectContactByCh(ArrayList<String> chs) {
        ArrayList<ContactModel> cms = new ArrayList<>();
        // Same full-table load and in-memory filter as selectContactByUserIds, matched on ch, with
        // no logging.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                if (chs.contains(t.getCh())) {
                    cms.add(m);
                }
            }
        }
        return cms;
    }

    /**
     * 根据qy和bmmc选择通讯录
     */
    public ArrayList<ContactModel> selectContactByBmmc(String qy, String bmmc) {
        ArrayList<ContactModel> cms = new ArrayList<>();
        // The two conditions are combined with AND: a contact is returned only when both its qy
        // and its bmmc equal the arguments.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .where(ContactTable_Table.qy.eq(qy), ContactTable_Table.bmmc.eq(bmmc))
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                Log.e("selectContactByBmmc", "id=" + t.getId() + ",ch=" + t.getCh());
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                cms.add(m);
            }
        }
        return cms;
    }

    /**
     * 根据deptId选择通讯录
     */
    public ArrayList<ContactModel> selectContactByDeptId(String deptId) {
        ArrayList<ContactModel> cms = new ArrayList<>();
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .where(ContactTable_Table.deptId.eq(deptId))
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                // Unlike the other contact reads, an empty xm is filed under "#" without calling
                // PinyinUtils.
                if (StringUtils2.isEmpty(t.getXm())) {
                    m.setLetter("#");
                } else {
                    String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                    if (StringUtils2.isLetter(py)) {
                        m.setLetter(py);
                    } else {
                        m.setLetter("#");
                    }
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                cms.add(m);
            }
        }
        return cms;
    }

    /**
     * 根据条件搜索通讯录，最多200条
     */
    public ArrayList<ContactModel> selectContactBySearch(OperatorGroup conditionGroup) {
        ArrayList<ContactModel> cms = new ArrayList<>();
        // The caller supplies the condition group. With no ORDER BY, which 200 rows survive the
        // limit is left to SQLite.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select().from(ContactTable.class)
                .where(conditionGroup)
                .limit(200)
                .queryList();
        if (list.size() != 0) {
            for (ContactTable t : list) {
                Log.e("selectContactBySearch", "id=" + t.getId() + ",ch=" + t.getCh());
            }
            for (ContactTable t : list) {
                ContactModel m = new ContactModel();
                m.setId(t.getId());
                String py = String.valueOf(PinyinUtils.getPinyin(t.getXm()).toUpperCase().charAt(0));
                if (StringUtils2.isLetter(py)) {
                    m.setLetter(py);
                } else {
                    m.setLetter("#");
                }
                m.setHead(t.getHead());
                m.setUserId(t.getUserId());
                m.setJgbm(t.getJgbm());
                m.setJtbm(t.getJtbm());
                m.setJtmc(t.getJtmc());
                m.setDh(t.getDh());
                m.setQy(t.getQy());
                m.setBmmc(t.getBmmc());
                m.setDeptId(t.getDeptId());
                m.setXm(t.getXm());
                m.setCh(t.getCh());
                m.setZj(t.getZj());
                m.setZw(t.getZw());
                m.setCjgx(t.getCjgx());
                m.setBz(t.getBz());
                m.setCzy(t.getCzy());
                m.setYwrq(t.getYwrq());
                m.setQp(t.getQp());
                m.setJp(t.getJp());
                m.setOrgcode(t.getOrgcode());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setQx(t.getQx());
                cms.add(m);
            }
        }
        return cms;
    }

    /**
     * qy 通讯录
     */
    public ArrayList<String> selectContactByQy() {
        ArrayList<String> qy = new ArrayList<>();
        // Distinct qy values of all contacts; makeBMMC builds one department tree for each of
        // them.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select(ContactTable_Table.qy).distinct().from(ContactTable.class).queryList();
        if (list.size() != 0) {
            for (ContactTable m : list) {
                Log.e("selectContactByQy", "qy=" + m.getQy());
                qy.add(m.getQy());
            }
        }
        return qy;
    }

    /**
     * 部门
     */
    public void insertDept(String result) {
        // result must be a JSON array of department objects. This method does not clear DeptTable
        // itself: the contact refresh paths delete it before calling here.
        final ArrayList<DeptTable> models = new Gson()
                .fromJson(result, new TypeToken<ArrayList<DeptTable>>() {
                }.getType());
        for (DeptTable dt : models) {
            // Logs each department's level and pid together with the total count.
            Log.e("insertDept", dt.getLevel() + "===" + dt.getPid() + "     " + String.valueOf(models.size()));
        }
        // The save is queued after any transaction already pending, which insertContact2 relies on
        // to run its callback after this one.
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<DeptTable>((DeptTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(models)
                        .build())
                .error((transaction, error) -> Log.e("insertDept", "onError()" + error))
                .success(transaction -> Log.e("insertDept", "onSuccess()"))
                .build().execute();
    }

    /**
     * selectDept
     */
    public ArrayList<DeptTable> selectDept() {
        // Returns the DeptTable rows themselves, without converting them to a model type.
        ArrayList<DeptTable> list = (ArrayList<DeptTable>) SQLite.select().from(DeptTable.class).queryList();
        if (list.size() != 0) {
            for (DeptTable dt : list) {
                Log.e("selectDept", "id=" + dt.getId() + ",name=" + dt.getName());
            }
        }
        return list;
    }

    /**
     * insertFunction
     */
    public void insertFunction(String result) {
        // Parsed with JsonUtils.parseList rather than Gson. FunctionTable is not cleared first, so
        // each save inserts a new row or updates one with the same key.
        ArrayList<FunctionTable> functionModels = JsonUtils.parseList(result, FunctionTable.class);
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<FunctionTable>((FunctionTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(functionModels)
                        .build())
                .error((transaction, error) -> Log.e("insertFunction", "onError()" + error))
                .success(transaction -> Log.e("insertFunction", "onSuccess()"))
                .build().execute();
    }

    /**
     * selectFunction
     */
    public ArrayList<FunctionModel> selectFunction() {
        ArrayList<FunctionModel> fm = new ArrayList<>();
        // Copies each FunctionTable field into a new FunctionModel; an empty table gives an empty
        // list.
        ArrayList<FunctionTable> list = (ArrayList<FunctionTable>) SQLite.select().from(FunctionTable.class).queryList();
        if (list.size() != 0) {
            for (FunctionTable m : list) {
                Log.e("selectFunction", "id=" + m.getId() + ",funcName=" + m.getFuncName() + ",funcValue=" + m.getFuncValue() + ",username=" + m.getUsername());
            }
            for (FunctionTable t : list) {
                FunctionModel m = new FunctionModel();
                m.setId(t.getId());
                m.setDeptId(t.getDeptId());
                m.setFunctionDictValue(t.getFunctionDictValue());
                m.setFuncName(t.getFuncName());
                m.setFuncValue(t.getFuncValue());
                m.setFuncPic(t.getFuncPic());
                m.setRemark(t.getRemark());
                m.setSort(t.getSort());
                m.setIsTree(t.getIsTree());
                m.setTreePid(t.getTreePid());
                m.setMoudleValue(t.getMoudleValue());
                m.setIsHtml(t.getIsHtml());
                m.setHtmlAdress(t.getHtmlAdress());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());
                m.setFucType(t.getFucType());
                m.setUsername(t.getUsername());
                m.setNickname(t.getNickname());
                fm.add(m);
            }
        }
        return fm;
    }

    /**
     * insertMessage
     */
    public void insertMessage(String result) {
        // Rows are saved as they are, without clearing MessageTable, so repeated imports insert or
        // update by key.
        ArrayList<MessageTable> messageModels = new Gson().fromJson(result, new TypeToken<ArrayList<MessageTable>>() {
        }.getType());
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<MessageTable>((MessageTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(messageModels)
                        .build())
                .error((transaction, error) -> Log.e("insertMessage", "onError()" + error))
                .success(transaction -> Log.e("insertMessage", "onSuccess()"))
                .build().execute();
    }

    /**
     * selectMessage
     */
    public ArrayList<MessageModel> selectMessage() {
        ArrayList<MessageModel> mm = new ArrayList<>();
        ArrayList<MessageTable> list = (ArrayList<MessageTable>) SQLite.select().from(MessageTable.class).queryList();
        if (list.size() != 0) {
            for (MessageTable m : list) {
                // Every message row is expected to carry its MessageDeptMobileTable: both the log
                // and the conversion dereference it.
                Log.e("selectMessage", "id=" + m.getId() + ",tzId=" + m.getMessageDeptMobileTable().getTzId());
            }
            for (MessageTable t : list) {
                MessageModel m = new MessageModel();
                m.setId(t.getId());
                m.setDeptId(t.getDeptId());
                m.setFuncName(t.getFuncName());
                m.setFuncValue(t.getFuncValue());
                m.setTitle(t.getTitle());
                m.setUserName(t.getUserName());
                m.setRealName(t.getRealName());
                m.setContent(t.getContent());
                // The summary is the content passed through toPlainText twice, cut to its first 40
                // characters. Plain text of 55 characters becomes characters 0 to 39; text of 30
                // characters is kept whole.
                if (StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())).length() > 40) {
                    m.setSubcontent(StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())).substring(0, 40));
                } else {
                    m.setSubcontent(StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())));
                }
                // With no fm the model gets the bundled drawable through setFmRes; otherwise only
                // fm is set and fmRes is left at its default.
                if (StringUtils2.isEmpty(t.getFm())) {
                    m.setFmRes(R.drawable.index_xxtx_blue);
                } else {
                    m.setFm(t.getFm());
                }
                m.setPubDate(t.getPubDate());
                m.setIsConform(t.getIsConform());
                m.setConformAdress(t.getConformAdress());
                m.setIsComment(t.getIsComment());
                m.setCommentAdress(t.getCommentAdress());
                m.setIsLearntime(t.getIsLearntime());
                m.setLearntimeAdress(t.getLearntimeAdress());
                m.setIsClickcount(t.getIsClickcount());
                m.setClickcountAdress(t.getClickcountAdress());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());

                // The related row is copied field by field into a new MessageDeptMobileTable
                // instead of handing out the loaded object.
                MessageDeptMobileTable messageDeptMobileTable = new MessageDeptMobileTable();
                messageDeptMobileTable.setId(t.getMessageDeptMobileTable().getId());
                messageDeptMobileTable.setTzId(t.getMessageDeptMobileTable().getTzId());
                messageDeptMobileTable.setDeptId(t.getMessageDeptMobileTable().getDeptId());
                messageDeptMobileTable.setMobile(t.getMessageDeptMobileTable().getMobile());
                messageDeptMobileTable.setXm(t.getMessageDeptMobileTable().getXm());
                messageDeptMobileTable.setPick(t.getMessageDeptMobileTable().getPick());
                messageDeptMobileTable.setRead(t.getMessageDeptMobileTable().getRead());
                messageDeptMobileTable.setConform(t.getMessageDeptMobileTable().getConform());
                messageDeptMobileTable.setConformRemark(t.getMessageDeptMobileTable().getConformRemark());
                messageDeptMobileTable.setLearntime(t.getMessageDeptMobileTable().getLearntime());
                messageDeptMobileTable.setClickcount(t.getMessageDeptMobileTable().getClickcount());
                messageDeptMobileTable.setDeviceinfo(t.getMessageDeptMobileTable().getDeviceinfo());
                messageDeptMobileTable.setUpdater(t.getMessageDeptMobileTable().getUpdater());
                messageDeptMobileTable.setUpdateDate(t.getMessageDeptMobileTable().getUpdateDate());
                messageDeptMobileTable.setCreator(t.getMessageDeptMobileTable().getCreator());
                messageDeptMobileTable.setCreateDate(t.getMessageDeptMobileTable().getCreateDate());
                m.setMessageDeptMobileTable(messageDeptMobileTable);
                mm.add(m);
            }
        }
        return mm;
    }

    /**
     * selectMessageBySearch
     */
    public ArrayList<MessageModel> selectMessageBySearch(OperatorGroup conditionGroup) {
        ArrayList<MessageModel> mm = new ArrayList<>();
        // Same conversion as selectMessage but filtered by the caller's condition group. Unlike
        // selectContactBySearch, there is no row limit.
        ArrayList<MessageTable> list = (ArrayList<MessageTable>) SQLite.select().from(MessageTable.class)
                .where(conditionGroup)
                .queryList();
        if (list.size() != 0) {
            for (MessageTable m : list) {
                Log.e("selectMessageBySearch", "id=" + m.getId() + ",tzId=" + m.getMessageDeptMobileTable().getTzId());
            }
            for (MessageTable t : list) {
                MessageModel m = new MessageModel();
                m.setId(t.getId());
                m.setDeptId(t.getDeptId());
                m.setFuncName(t.getFuncName());
                m.setFuncValue(t.getFuncValue());
                m.setTitle(t.getTitle());
                m.setUserName(t.getUserName());
                m.setRealName(t.getRealName());
                m.setContent(t.getContent());
                if (StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())).length() > 40) {
                    m.setSubcontent(StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())).substring(0, 40));
                } else {
                    m.setSubcontent(StringUtils2.toPlainText(StringUtils2.toPlainText(t.getContent())));
                }
                if (StringUtils2.isEmpty(t.getFm())) {
                    m.setFmRes(R.drawable.index_xxtx_blue);
                } else {
                    m.setFm(t.getFm());
                }
                m.setPubDate(t.getPubDate());
                m.setIsConform(t.getIsConform());
                m.setConformAdress(t.getConformAdress());
                m.setIsComment(t.getIsComment());
                m.setCommentAdress(t.getCommentAdress());
                m.setIsLearntime(t.getIsLearntime());
                m.setLearntimeAdress(t.getLearntimeAdress());
                m.setIsClickcount(t.getIsClickcount());
                m.setClickcountAdress(t.getClickcountAdress());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());

                MessageDeptMobileTable messageDeptMobileTable = new MessageDeptMobileTable();
                messageDeptMobileTable.setId(t.getMessageDeptMobileTable().getId());
                messageDeptMobileTable.setTzId(t.getMessageDeptMobileTable().getTzId());
                messageDeptMobileTable.setDeptId(t.getMessageDeptMobileTable().getDeptId());
                messageDeptMobileTable.setMobile(t.getMessageDeptMobileTable().getMobile());
                messageDeptMobileTable.setXm(t.getMessageDeptMobileTable().getXm());
                messageDeptMobileTable.setPick(t.getMessageDeptMobileTable().getPick());
                messageDeptMobileTable.setRead(t.getMessageDeptMobileTable().getRead());
                messageDeptMobileTable.setConform(t.getMessageDeptMobileTable().getConform());
                messageDeptMobileTable.setConformRemark(t.getMessageDeptMobileTable().getConformRemark());
                messageDeptMobileTable.setLearntime(t.getMessageDeptMobileTable().getLearntime());
                messageDeptMobileTable.setClickcount(t.getMessageDeptMobileTable().getClickcount());
                messageDeptMobileTable.setDeviceinfo(t.getMessageDeptMobileTable().getDeviceinfo());
                messageDeptMobileTable.setUpdater(t.getMessageDeptMobileTable().getUpdater());
                messageDeptMobileTable.setUpdateDate(t.getMessageDeptMobileTable().getUpdateDate());
                messageDeptMobileTable.setCreator(t.getMessageDeptMobileTable().getCreator());
                messageDeptMobileTable.setCreateDate(t.getMessageDeptMobileTable().getCreateDate());
                m.setMessageDeptMobileTable(messageDeptMobileTable);
                mm.add(m);
            }
        }
        return mm;
    }

    /**
     * selectMessageByfuncValue
     */
    public ArrayList<MessageModel> selectMessageByfuncValue(String funcValue) {
        ArrayList<MessageModel> mm = new ArrayList<>();
        // Selects only messages whose funcValue equals the argument exactly.
        ArrayList<MessageTable> list = (ArrayList<MessageTable>) SQLite.select().from(MessageTable.class)
                .where(MessageTable_Table.funcValue.eq(funcValue))
                .queryList();
        if (list.size() != 0) {
            for (MessageTable m : list) {
                Log.e("MessageByfuncValue", "id=" + m.getId() + ",tzId=" + m.getMessageDeptMobileTable().getTzId());
            }
            for (MessageTable t : list) {
                MessageModel m = new MessageModel();
                m.setId(t.getId());
                m.setDeptId(t.getDeptId());
                m.setFuncName(t.getFuncName());
                m.setFuncValue(t.getFuncValue());
                m.setTitle(t.getTitle());
                m.setUserName(t.getUserName());
                m.setRealName(t.getRealName());
                m.setContent(t.getContent());
                // Here the summary is the plain text after a single toPlainText, with no
                // 40-character cut.
                m.setSubcontent(StringUtils2.toPlainText(t.getContent()));
                if (StringUtils2.isEmpty(t.getFm())) {
                    m.setFmRes(R.drawable.index_xxtx_blue);
                } else {
                    m.setFm(t.getFm());
                }
                m.setPubDate(t.getPubDate());
                m.setIsConform(t.getIsConform());
                m.setConformAdress(t.getConformAdress());
                m.setIsComment(t.getIsComment());
                m.setCommentAdress(t.getCommentAdress());
                m.setIsLearntime(t.getIsLearntime());
                m.setLearntimeAdress(t.getLearntimeAdress());
                m.setIsClickcount(t.getIsClickcount());
                m.setClickcountAdress(t.getClickcountAdress());
                m.setCreator(t.getCreator());
                m.setCreateDate(t.getCreateDate());
                m.setUpdater(t.getUpdater());
                m.setUpdateDate(t.getUpdateDate());

                MessageDeptMobileTable messageDeptMobileTable = new MessageDeptMobileTable();
                messageDeptMobileTable.setId(t.getMessageDeptMobileTable().getId());
                messageDeptMobileTable.setTzId(t.getMessageDeptMobileTable().getTzId());
                messageDeptMobileTable.setDeptId(t.getMessageDeptMobileTable().getDeptId());
                messageDeptMobileTable.setMobile(t.getMessageDeptMobileTable().getMobile());
                messageDeptMobileTable.setXm(t.getMessageDeptMobileTable().getXm());
                messageDeptMobileTable.setPick(t.getMessageDeptMobileTable().getPick());
                messageDeptMobileTable.setRead(t.getMessageDeptMobileTable().getRead());
                messageDeptMobileTable.setConform(t.getMessageDeptMobileTable().getConform());
                messageDeptMobileTable.setConformRemark(t.getMessageDeptMobileTable().getConformRemark());
                messageDeptMobileTable.setLearntime(t.getMessageDeptMobileTable().getLearntime());
                messageDeptMobileTable.setClickcount(t.getMessageDeptMobileTable().getClickcount());
                messageDeptMobileTable.setDeviceinfo(t.getMessageDeptMobileTable().getDeviceinfo());
                messageDeptMobileTable.setUpdater(t.getMessageDeptMobileTable().getUpdater());
                messageDeptMobileTable.setUpdateDate(t.getMessageDeptMobileTable().getUpdateDate());
                messageDeptMobileTable.setCreator(t.getMessageDeptMobileTable().getCreator());
                messageDeptMobileTable.setCreateDate(t.getMessageDeptMobileTable().getCreateDate());
                m.setMessageDeptMobileTable(messageDeptMobileTable);
                mm.add(m);
            }
        }
        return mm;
    }

    /**
     * 常用联系人
     */
    public void deleteFavoriteContact(String ch, String dh) {
        // delete() removes the stored row whose primary key matches the values set on this
        // throwaway object; sc is fixed to "1", the flag that selectFavoriteContact lists.
        FavoriteContactTable model = new FavoriteContactTable();
        model.setCh(ch);
        model.setDh(dh);
        model.setSc("1");
        model.delete();
    }

    public void insertFavoriteContact(String ch, String dh, String sc) {
        FavoriteContactTable favoriteContactTable = new FavoriteContactTable();
        favoriteContactTable.setCh(ch);
        favoriteContactTable.setDh(dh);
        // sc is stored as given. Only rows with sc "1" are returned by selectFavoriteContact.
        favoriteContactTable.setSc(sc);
        favoriteContactTable.save();
    }

    public ArrayList<String> selectFavoriteContact() {
        // Collects the ch of every row whose sc is "1", despite the list's name.
        ArrayList<String> userIds = new ArrayList<>();
        ArrayList<FavoriteContactTable> list = (ArrayList<FavoriteContactTable>) SQLite.select().from(FavoriteContactTable
                .class)
                .where(FavoriteContactTable_Table.sc.eq("1"))
                .queryList();
        if (list.size() != 0) {
            for (FavoriteContactTable m : list) {
                Log.e("selectFavoriteContact", "ch=" + m.getCh() + "sc=" + m.getSc());
                userIds.add(m.getCh());
            }
        }
        return userIds;
    }

    public ArrayList<String> selectFavoriteContactByCh(String ch) {
        // Returns one entry per row with this ch, whatever its sc, and each entry equals the
        // argument, so the list's size counts the matches.
        ArrayList<String> chs = new ArrayList<>();
        ArrayList<FavoriteContactTable> list = (ArrayList<FavoriteContactTable>) SQLite.select().from(FavoriteContactTable
                .class)
                .where(FavoriteContactTable_Table.ch.eq(ch))
                .queryList();
        if (list.size() != 0) {
            for (FavoriteContactTable m : list) {
                Log.e("selectFavoriteByCh", "ch=" + m.getCh() + "sc=" + m.getSc());
                chs.add(m.getCh());
            }
        }
        return chs;
    }

    /**
     * 即时通讯
     */
    public void insertImAllMsg(String result) {
        // result must be a JSON array of ImMsgTable objects; rows are added or updated without
        // clearing the table.
        ArrayList<ImMsgTable> messageModels = new Gson().fromJson(result, new TypeToken<ArrayList<ImMsgTable>>() {
        }.getType());
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<ImMsgTable>((ImMsgTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(messageModels)
                        .build())
                .error((transaction, error) -> Log.e("insertImAllMsg", "onError()" + error))
                .success(transaction -> Log.e("insertImAllMsg", "onSuccess()"))
                .build().execute();
    }

    public ArrayList<ImMsgTable> selectImAllMsg() {
        // Returns the stored ImMsgTable rows directly, in query order.
        ArrayList<ImMsgTable> list = (ArrayList<ImMsgTable>) SQLite.select().from(ImMsgTable.class)
                .queryList();
        if (list.size() != 0) {
            for (ImMsgTable m : list) {
            }
        }
        return list;
    }

    /**
     * Synchronous deletes of five tables. BmmcTable, ImMsgTable, WiFiTable and FileTable are left
     * untouched, and a save already queued can still write rows after this returns.
     */
    public void deleteTables() {
        SQLite.delete(DeptTable.class).execute();
        SQLite.delete(ContactTable.class).execute();
        SQLite.delete(FunctionTable.class).execute();
        SQLite.delete(MessageTable.class).execute();
        SQLite.delete(FavoriteContactTable.class).execute();
    }

    /**
     * 部门名称
     */
    private void makeBMMC() {
        // Reads the distinct qy values and, for each one, its distinct bmmc strings, then rebuilds
        // that qy's department rows through sortBMMC.
        ArrayList<String> allqy = selectContactByQy();
        //qy
        ArrayList<String> qy = new ArrayList<>();
        //qy+bmmc对应的Map
        HashMap<String, ArrayList<String>> bmmcmap = new HashMap<>();
        // Any exception ends the rebuild at that qy. Trees for the qy values already handled have
        // had their saves queued and stay queued.
        try {
            for (String m : allqy) {
                qy.add(m);
            }
            // Maps each qy to its list of distinct bmmc path strings, from selectBMMCByQy.
            for (int a = 0; a < qy.size(); a++) {
                //遍历所有qy值，并获取对应bmmc的值
                ArrayList<String> allbmmc = selectBMMCByQy(qy.get(a));
                //某一单位对应的bmmc
                ArrayList<String> bmmc = new ArrayList<>();
                for (String m : allbmmc) {
                    bmmc.add(m);
                }
                bmmcmap.put(qy.get(a), bmmc);
            }
            // Each sortBMMC call ends in insertBmmc, so every qy gets its own asynchronous
            // transaction.
            for (int b = 0; b < qy.size(); b++) {
                //qy对应的bmmc 数组
                ArrayList<String> tempbmmc = bmmcmap.get(qy.get(b));
                sortBMMC(qy.get(b), tempbmmc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param qy   根据qy来存储部门
     * @param bmmc 部门名称
     */
    private void sortBMMC(String qy, ArrayList<String> bmmc) {
        // Each bmmc value is an "@"-separated path. "A@B@C" yields three rows: level "0" named A
        // with all_name "A" and parent ""; level "1" named B with all_name "A@B" and parent "A";
        // level "2" named C with all_name "A@B@C" and parent "B".
        ArrayList<BmmcTable> allbmmctable = new ArrayList<>();
        for (int i = 0; i < bmmc.size(); i++) {
            //bmmc 部门名称
            String tempbmmc = "";
            // String concatenation turns a null bmmc into the text "null", which then becomes a
            // department of that name.
            tempbmmc = tempbmmc + bmmc.get(i);
            // String.split drops trailing empty segments, so "A@B@" gives two levels. An empty
            // bmmc still gives one empty segment, which is filtered out below.
            String[] bmmcsorted = tempbmmc.split("@");
            for (int p = 0; p < bmmcsorted.length; p++) {
                BmmcTable bmmctable = new BmmcTable();
                //拼接全称
                String allbmmcname = "";
                // Joins segments 0 to p with "@", each followed by one: p = 1 of "A@B@C" gives
                // "A@B@".
                for (int q = 0; q <= p; q++) {
                    allbmmcname = allbmmcname + bmmcsorted[q] + "@";
                }
                // The loop always leaves one trailing "@", so this strips it: "A@B@" becomes
                // "A@B".
                if (allbmmcname.endsWith("@")) {
                    allbmmcname = allbmmcname.substring(0, allbmmcname.lastIndexOf("@"));
                }
                bmmctable.setAll_name(allbmmcname);
                //当前部门名称
                bmmctable.setName(bmmcsorted[p]);
                //层级
                bmmctable.setLevel(p + "");
                //qy 唯一标识
                bmmctable.setQy(qy);
                //是否为节点
                bmmctable.setIs_node("1");
                //父节点
                if (p == 0) {
                    //为第一级时，父节点为空
                    bmmctable.setParent_name("");
                } else {
                    bmmctable.setParent_name(bmmcsorted[p - 1] + "");
                }
                // Drops the single empty row that an empty bmmc string would otherwise add.
                if (!tempbmmc.equals("")) {
                    allbmmctable.add(bmmctable);
                }
            }
        }
        //此时获取到该qy所有层级的部门名称，剔除，同一层级的相同部门名称
        ArrayList<BmmcTable> newlist = new ArrayList<BmmcTable>();
        // Holds the indexes of duplicate rows. A row that is not yet marked marks every later or
        // earlier row with the same level, name and parent_name, so only the first of each group
        // survives. "A@B" and "A@C" both yield level "0" A with parent "", and only the first A is
        // kept.
        HashSet<Integer> index = new HashSet<>();
        for (int i = 0; i < allbmmctable.size(); i++) {
            BmmcTable tempbmmctable;
            tempbmmctable = allbmmctable.get(i);
            if (!index.contains(i)) {
                for (int a = 0; a < allbmmctable.size(); a++) {
                    if (i != a) {
                        // all_name is not compared, so two rows with equal level, name and
                        // parent_name but different full paths collapse into the first one.
                        if (tempbmmctable.getLevel().equals(allbmmctable.get(a).getLevel())) {
                            if (tempbmmctable.getName().equals(allbmmctable.get(a).getName())) {
                                if (tempbmmctable.getParent_name().equals(allbmmctable.get(a).getParent_name())) {
                                    index.add(a);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Keeps the unmarked rows in their original order.
        for (int i = 0; i < allbmmctable.size(); i++) {
            BmmcTable tempbmmctable;
            tempbmmctable = allbmmctable.get(i);
            if (!index.contains(i)) {
                newlist.add(tempbmmctable);
            }
        }
        //根据上级部门名称，判断是否为另一部门的下级部门。
        for (int i = 0; i < newlist.size(); i++) {
            BmmcTable tempbmmctable;
            tempbmmctable = newlist.get(i);
            for (int p = 0; p < newlist.size(); p++) {
                //判断is_node 是否为节点
                if (tempbmmctable.getName().equals(newlist.get(p).getParent_name())) {
                    if (!tempbmmctable.getLevel().equals(newlist.get(p).getLevel())) {
                        newlist.get(i).setIs_node("0");
                        break;
                    }
                }

            }
        }

        // Copies the six tree fields into fresh BmmcTable objects, leaving every other field at
        // its default, before they are queued for saving.
        ArrayList<BmmcTable> tempbmmcmodels = new ArrayList<BmmcTable>();
        for (int i = 0; i < newlist.size(); i++) {
            BmmcTable bmmctable = newlist.get(i);
            BmmcTable m = new BmmcTable();
            m.setName(bmmctable.getName());
            m.setLevel(bmmctable.getLevel());
            m.setIs_node(bmmctable.getIs_node());
            m.setParent_name(bmmctable.getParent_name());
            m.setQy(bmmctable.getQy());
            m.setAll_name(bmmctable.getAll_name());
            Log.v("BMMC", bmmctable.getQy() + "--" + bmmctable.getName() + "---" + bmmctable.getLevel() + "---" + bmmctable.getParent_name());

            tempbmmcmodels.add(m);
        }
        insertBmmc(tempbmmcmodels);
    }

    /**
     * select bmmc By qy
     */
    public ArrayList<String> selectBMMCByQy(String qy) {
        ArrayList<String> bmmc = new ArrayList<>();
        // Distinct bmmc values for a single qy, which feed that qy's tree in makeBMMC.
        ArrayList<ContactTable> list = (ArrayList<ContactTable>) SQLite.select(ContactTable_Table.bmmc).distinct().from(ContactTable
                .class)
                .and(ContactTable_Table.qy.eq(qy))
                .queryList();
        if (list.size() != 0) {
            for (ContactTable m : list) {
                Log.e("selectBMMCByQy", "bmmc=" + m.getBmmc());
                bmmc.add(m.getBmmc());
            }
        }
        return bmmc;
    }

    /**
     * select bmmcTable By qy,all_name,level
     */
    public ArrayList<BmmcTable> selectBMMCNode(String qy, String name, String level) {
        // name is matched against all_name, the full "@"-joined path, so a node is found as, for
        // example, qy, "A@B" and level "1".
        ArrayList<BmmcTable> list = (ArrayList<BmmcTable>) SQLite.select().from(BmmcTable.class)
                .where(BmmcTable_Table.qy.eq(qy), BmmcTable_Table.all_name.eq(name), BmmcTable_Table.level.eq(level))
                .queryList();
        if (list.size() != 0) {
            for (BmmcTable m : list) {
                Log.e("selectBMMCNode", "qy=" + m.getQy() + ",name=" + m.getName());
            }
        }
        return list;
    }

    /**
     * select bmmcTable By qy,parent_name,level
     */
    public ArrayList<BmmcTable> selectBMMCBrother(String qy, String parent_name, String level) {
        // Returns every row at this level under this parent's short name, including the node the
        // caller started from.
        ArrayList<BmmcTable> list = (ArrayList<BmmcTable>) SQLite.select().from(BmmcTable.class)
                .where(BmmcTable_Table.qy.eq(qy), BmmcTable_Table.parent_name.eq(parent_name), BmmcTable_Table.level.eq(level))
                .queryList();
        if (list.size() != 0) {
            for (BmmcTable m : list) {
                Log.e("selectBMMCBrother", "qy=" + m.getQy() + ",name=" + m.getName());
            }
        }
        return list;
    }

    /**
     * select bmmcTable By qy,parent_name,level
     */
    public ArrayList<BmmcTable> selectBMMCChild(String qy, String name, String level) {
        // Children are found by the parent's short name, so pass the child level, for example "2"
        // for the children of a level "1" node. Two same-named departments at the same level of
        // one qy return each other's children.
        ArrayList<BmmcTable> list = (ArrayList<BmmcTable>) SQLite.select().from(BmmcTable.class)
                .where(BmmcTable_Table.qy.eq(qy), BmmcTable_Table.parent_name.eq(name), BmmcTable_Table.level.eq(level))
                .queryList();
        if (list.size() != 0) {
            for (BmmcTable m : list) {
                Log.e("selectBMMCChild", "qy=" + m.getQy() + ",name=" + m.getName());
            }
        }
        return list;
    }

    /**
     * 无线网络
     */
    public void insertWiFi(String wifiName, String wifiBssid) {
        // A row is saved only when no stored row has this BSSID; a known BSSID seen under a new
        // name keeps its old name.
        List<WiFiTable> bssids = SQLite.select().from(WiFiTable.class)
                .where(WiFiTable_Table.wifiBssid.eq(wifiBssid))
                .queryList();
        if (bssids.size() == 0) {
            WiFiTable wiFiTable = new WiFiTable();
            wiFiTable.setWifiName(wifiName);
            wiFiTable.setWifiBssid(wifiBssid);
            wiFiTable.save();
        }

    }

    public void clearWiFi() {
        // Synchronous delete of all saved networks.
        SQLite.delete(WiFiTable.class).execute();
    }

    public List<WiFiModel> selectWiFi() {
        // Converts every WiFiTable row to a WiFiModel; an empty table gives an empty list.
        List<WiFiModel> cms = new ArrayList<>();
        List<WiFiTable> list = SQLite.select().from(WiFiTable.class)
                .queryList();
        if (list.size() != 0) {
            for (WiFiTable t : list) {
                Log.e("selectWiFi", "id=" + t.getId() + ",ch=" + t.getWifiName());
            }
            for (WiFiTable t : list) {
                WiFiModel m = new WiFiModel();
                m.setId(t.getId());
                m.setWifiName(t.getWifiName());
                m.setWifiBssid(t.getWifiBssid());
                cms.add(m);
            }
        }
        return cms;
    }


    /**
     * select FileTable By convId
     */
    public ArrayList<FileTable> selectFile(String convId) {
        // All stored file rows for one conversation id, in query order.
        ArrayList<FileTable> list = (ArrayList<FileTable>) SQLite.select().from(FileTable.class)
                .where(FileTable_Table.convId.eq(convId))
                .queryList();
        if (list.size() != 0) {
            for (FileTable m : list) {
                Log.e("selectFile", "convId=" + m.getConvId() + ",msgid=" + m.getMsgId() + ",url=" + m.getUrl());
            }
        }
        return list;
    }

    /**
     * select FileTable By msgId
     */
    public ArrayList<FileTable> selectFileByMsgId(String id) {
        // File rows whose msgId equals the argument.
        ArrayList<FileTable> list = (ArrayList<FileTable>) SQLite.select().from(FileTable.class)
                .where(FileTable_Table.msgId.eq(id))
                .queryList();
        if (list.size() != 0) {
            for (FileTable m : list) {
                Log.e("selectFileByMsgId", "convId=" + m.getConvId() + ",msgid=" + m.getMsgId() + ",url=" + m.getUrl());
            }
        }
        return list;
    }

    /**
     * select FileTable By from,to
     */
    public ArrayList<FileTable> selectFileC2C(String fromid, String toid) {
        // Both conditions must hold, so only files sent from fromid to toid are returned; files
        // sent in the other direction need a second call with the arguments swapped.
        ArrayList<FileTable> list = (ArrayList<FileTable>) SQLite.select().from(FileTable.class)
                .where(FileTable_Table.from.eq(fromid), FileTable_Table.to.eq(toid))
                .queryList();
        if (list.size() != 0) {
            for (FileTable m : list) {
                Log.e("selectFileC2C", "fromId=" + m.getFrom() + ",userid=" + m.getTo() + ",url=" + m.getUrl());
            }
        }
        return list;
    }

    /**
     * select FileTable By groupId
     */
    public ArrayList<FileTable> selectFileGroupId(String groupId) {
        // Group files are found through the to column, which holds the group id.
        ArrayList<FileTable> list = (ArrayList<FileTable>) SQLite.select().from(FileTable.class)
                .where(FileTable_Table.to.eq(groupId))
                .queryList();
        if (list.size() != 0) {
            for (FileTable m : list) {
                Log.e("selectFileGroupId", "groupId=" + m.getTo() + ",msgid=" + m.getMsgId() + ",url=" + m.getUrl());
            }
        }
        return list;
    }


    /**
     * insertFile
     */
    public void insertFile(String result) {
        // result must be a JSON array of FileTable objects. They are saved by key without clearing
        // the table, and failures are only logged.
        ArrayList<FileTable> fileTables = new Gson().fromJson(result, new TypeToken<ArrayList<FileTable>>() {
        }.getType());
        FlowManager.getDatabase(JtgjDB.class)
                .beginTransactionAsync(new ProcessModelTransaction.Builder<FileTable>((FileTable model, DatabaseWrapper wrapper) -> model.save(wrapper))
                        .addAll(fileTables)
                        .build())
                .error((transaction, error) -> Log.e("insertFile", "onError()" + error))
                .success(transaction -> Log.e("insertFile", "onSuccess()"))
                .build().execute();
    }
}
