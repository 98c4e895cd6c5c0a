/*
 * Builds a map from ${...} tokens to the current user's values and substitutes them into template
 * strings. The constructor initialises the preferences and then reads one staff row whose CH
 * column matches AppConfig.sessionCookie. That fills the map before resolvePlaceholders is used.
 * getPlaceholders hands out that same map.
 */
package com.ixronix.form;

import android.content.Context;
import android.database.Cursor;

import app.core.common.util.AppUtils;

import com.ixronix.ContactsPlus.AppConfig;
import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.ContactsPlus.DatabaseHelper;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceholderResolver {
    private HashMap<String, String> placeholders = new HashMap<>();
    private AppPrefs personInfo;
    private String sourceCode;
    private String sourceName;
    private String sourcePhone;
    private String sourceEmail;
    private String sourceNote;
    private String area;
    private String department;
    private String position;
    private String sourceRemark;
    private Context context;
    private DatabaseHelper contactsDb;

    public PlaceholderResolver(Context context) {
        this.context = context;
        this.contactsDb = new DatabaseHelper(context);
        this.personInfo = new AppPrefs(context);
        // initPrefs runs before loadContactData because the map is filled from personInfo getters.
        this.personInfo.initPrefs();
        loadContactData();
    }

    private void loadContactData() {
        try {
            DatabaseHelper.openDatabase();
            String selection = "CH = '" + AppConfig.sessionCookie + "'";
            Cursor cursor = this.contactsDb.queryStaffOrderedByQp(null, selection, null, null);
            // When no row matches, area, department and position stay null and are stored as null
            // under their keys; resolvePlaceholders then replaces those tokens with "".
            if (cursor.moveToFirst()) {
                this.area = cursor.getString(cursor.getColumnIndex("QY"));
                this.department = cursor.getString(cursor.getColumnIndex("BMMC"));
                this.position = cursor.getString(cursor.getColumnIndex("CZ"));
                if (this.area == null)
                    this.area = "";
                if (this.department == null)
                    this.department = "";
                if (this.position == null)
                    this.position = "";
            }
            this.placeholders.put("${sjhm}", this.personInfo.getPhoneNumber());
            this.placeholders.put("${jtbm}", this.personInfo.getGroupCode());
            this.placeholders.put("${jgbm}", this.personInfo.getOrgCode());
            this.placeholders.put("${xm}", this.personInfo.getUserName());
            this.placeholders.put("${jtmc}", this.personInfo.getGroupName());
            this.placeholders.put("${jgmc}", this.personInfo.getOrgName());
            this.placeholders.put("${qy}", this.area);
            this.placeholders.put("${bmmc}", this.department);
            this.placeholders.put("${zw}", this.position);
            cursor.close();
            DatabaseHelper.closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            this.placeholders.clear();
        }
    }

    // Replaces every ${...} placeholder; falls back to the template when the result is empty
    public String resolvePlaceholders(String template) {
        // Only lowercase letters and underscores may appear between the braces, so ${sjhm} matches
        // but ${A1} is left untouched. Each match replaces all of its occurrences at once: with xm
        // mapped to "ab", "${xm}-${xm}" gives "ab-ab".
        Matcher matcher = Pattern.compile("\\$\\{[a-z_]{1,}\\}").matcher(template);
        String result = template;
        while (matcher.find()) {
            String key = matcher.group();
            String value = this.placeholders.get(key);
            result = result.replace(key, value == null ? "" : value);
        }
        if (AppUtils.isEmpty(result))
            return template;
        return result;
    }

    public HashMap<String, String> getPlaceholders() {
        return this.placeholders;
    }
}
