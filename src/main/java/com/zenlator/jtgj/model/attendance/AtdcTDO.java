/*
 * Carries one attendance rule as a mutable, serializable bean. Scalar settings sit beside lists of
 * nested DTOs and single overtime and shift rule objects: the rule's id, name, type, creator and
 * updater stamps, and many Integer switches. Every field is a reference type, so each starts as
 * null, and it is read and written only through plain getter/setter pairs. Nothing here validates
 * values, fills defaults or ties a switch such as isWifi to its wifi list. Getters hand back the
 * stored references and setters keep the ones passed in, so changes made through either side are
 * shared.
 */
package com.zenlator.jtgj.model.attendance;

import com.zenlator.jtgj.model.attendance.dto.AttendanceAddressDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpScopeUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceHelpUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceMustDayDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOnlyweekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeApplyRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceOvertimeRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceReportUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceShiftRuleDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWeekDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWhiteUserDTO;
import com.zenlator.jtgj.model.attendance.dto.AttendanceWifiDTO;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so each nested DTO type held in these lists
 * and objects must itself be serializable or writing this object fails with
 * NotSerializableException.
 */
public class AtdcTDO  implements Serializable {
    /**
     * Stored as Integer, so it reads null until set; unboxing it to int before then throws
     * NullPointerException.
     */
    private Integer applyDay;
    private Integer applyMonth;

    /**
     *AttendanceAddressDTO对象列表
     */
    private List<AttendanceAddressDTO> location;
    /**
     *AttendanceWifiDTO对象列表
     */
    private List<AttendanceWifiDTO> wifi;
    /**
     *AttendanceWhiteUserDTO对象列表
     */
    private List<AttendanceWhiteUserDTO> white_user;
    /**
     *AttendanceHelpUserDTO对象列表
     */
    private List<AttendanceHelpUserDTO> help_user;
    /**
     *AttendanceUserDTO对象列表
     */
    private List<AttendanceUserDTO> user;
    /**
     *AttendanceHelpScopeUserDTO对象列表
     */
    private List<AttendanceHelpScopeUserDTO> help_scope_user;
    /**
     *AttendanceIgnoreDayDTO对象列表
     */
    private List<AttendanceIgnoreDayDTO> ignore_day;
    /**
     *AttendanceMustDayDTO对象列表
     */
    private List<AttendanceMustDayDTO> must_day;
    /**
     *AttendanceOnlyweekDTO对象列表
     */
    private List<AttendanceOnlyweekDTO> attendance_onlyweek;
    /**
     *AttendanceReportUserDTO对象列表
     */
    private List<AttendanceReportUserDTO> report_user;
    /**
     *AttendanceOvertimeApplyRuleDTO对象
     */
    private AttendanceOvertimeApplyRuleDTO overtime_apply;
    /**
     *AttendanceOvertimeRuleDTO对象
     */
    private AttendanceOvertimeRuleDTO overtime_rule;
    /**
     *AttendanceShiftRuleDTO对象
     */
    private AttendanceShiftRuleDTO shift_rule;
    /**
     *AttendanceWeekDTO对象列表
     */
    private List<AttendanceWeekDTO> week_rule;
    /**
     *主键
     */
    private Long id;
    /**
     *规则名称
     */
    private String name;
    /**
     * 加班方式
     */
    private Integer overtimeType;
    /**
     * Like the other Integer switches, it accepts any int or null, because the setter performs no
     * range check.
     */
    private Integer isCamera;
    /**
     * 是否开启协助模块
     */
    private Integer isHelp;
    /**
     * 是否启用位置考勤
     */
    private Integer isLocation;
    /**
     * 用户集团编码
     */
    private String jtbm;
    /**
     * 规则类型
     */
    private Integer ruleType;
    /**
     * 上班打卡提醒
     */
    private Integer reminderOnTime;
    /**
     * 下班打卡提醒
     */
    private Integer reminderOffTime;
    /**
     * java.util.Date is mutable and the getter returns this same instance, so changing the
     * returned Date changes the value held here.
     */
    private Date createDate;

    public Integer getApplyDay() {
        return applyDay;
    }

    public Integer getApplyMonth() {
        return applyMonth;
    }

    /**
     * Bean introspection derives the property name from the getter, so this property is named
     * attendance_onlyweek with its underscore. The scalar fields, by contrast, keep camelCase
     * names for any mapper that goes by bean properties.
     */
    public List<AttendanceOnlyweekDTO> getAttendance_onlyweek() {
        return attendance_onlyweek;
    }

    public Date getCreateDate() {
        return createDate;
    }

    /**
     * The creator field is declared near the end of the class; methods may refer to fields
     * declared later, so declaration order has no effect.
     */
    public Long getCreator() {
        return creator;
    }

    public List<AttendanceHelpScopeUserDTO> getHelp_scope_user() {
        return help_scope_user;
    }

    public List<AttendanceHelpUserDTO> getHelp_user() {
        return help_user;
    }

    /**
     * The id is a Long, so comparing two ids with == compares object references outside the small
     * boxed-value cache; use equals instead.
     */
    public Long getId() {
        return id;
    }

    public List<AttendanceIgnoreDayDTO> getIgnore_day() {
        return ignore_day;
    }

    /**
     * The is-prefix getter form applies only to primitive boolean. This Integer getter therefore
     * yields a bean property named isAllowApply, not allowApply.
     */
    public Integer getIsAllowApply() {
        return isAllowApply;
    }

    public Integer getIsCamera() {
        return isCamera;
    }

    public Integer getIsHelp() {
        return isHelp;
    }

    public Integer getIsIgnoreDay() {
        return isIgnoreDay;
    }

    public Integer getIsLocation() {
        return isLocation;
    }

    public Integer getIsMustDay() {
        return isMustDay;
    }

    public Integer getIsReport() {
        return isReport;
    }

    public Integer getIsWhiteUser() {
        return isWhiteUser;
    }

    public Integer getIsWifi() {
        return isWifi;
    }

    public String getJtbm() {
        return jtbm;
    }

    public List<AttendanceAddressDTO> getLocation() {
        return location;
    }

    public List<AttendanceMustDayDTO> getMust_day() {
        return must_day;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns whatever was last set, with no derivation from the location or Wi-Fi settings.
     */
    public Integer getOutRangeState() {
        return outRangeState;
    }

    public Integer getOvertimeType() {
        return overtimeType;
    }

    public AttendanceOvertimeApplyRuleDTO getOvertime_apply() {
        return overtime_apply;
    }

    public AttendanceOvertimeRuleDTO getOvertime_rule() {
        return overtime_rule;
    }

    public Integer getReminderOffTime() {
        return reminderOffTime;
    }

    public Integer getReminderOnTime() {
        return reminderOnTime;
    }

    public List<AttendanceReportUserDTO> getReport_user() {
        return report_user;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    public AttendanceShiftRuleDTO getShift_rule() {
        return shift_rule;
    }

    /**
     * Returns the same mutable Date instance that was passed to setUpdateDate, so external edits
     * to either object show up here.
     */
    public Date getUpdateDate() {
        return updateDate;
    }

    public Long getUpdater() {
        return updater;
    }

    public List<AttendanceUserDTO> getUser() {
        return user;
    }

    public List<AttendanceWeekDTO> getWeek_rule() {
        return week_rule;
    }

    public List<AttendanceWhiteUserDTO> getWhite_user() {
        return white_user;
    }

    public List<AttendanceWifiDTO> getWifi() {
        return wifi;
    }

    /**
     * Setters store the argument as given, including null, which clears a previously set value.
     */
    public void setApplyDay(Integer applyDay) {
        this.applyDay = applyDay;
    }

    public void setApplyMonth(Integer applyMonth) {
        this.applyMonth = applyMonth;
    }

    /**
     * The passed list is kept by reference rather than copied. Later adds or removes on the
     * caller's list are visible through getAttendance_onlyweek, and the reverse is also true.
     */
    public void setAttendance_onlyweek(List<AttendanceOnlyweekDTO> attendance_onlyweek) {
        this.attendance_onlyweek = attendance_onlyweek;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setCreator(Long creator) {
        this.creator = creator;
    }

    public void setHelp_scope_user(List<AttendanceHelpScopeUserDTO> help_scope_user) {
        this.help_scope_user = help_scope_user;
    }

    public void setHelp_user(List<AttendanceHelpUserDTO> help_user) {
        this.help_user = help_user;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIgnore_day(List<AttendanceIgnoreDayDTO> ignore_day) {
        this.ignore_day = ignore_day;
    }

    /**
     * No switch setter checks that its related list, such as report_user for isReport, is present.
     * Readers must handle a set switch with a null or empty list.
     */
    public void setIsAllowApply(Integer isAllowApply) {
        this.isAllowApply = isAllowApply;
    }

    public void setIsCamera(Integer isCamera) {
        this.isCamera = isCamera;
    }

    public void setIsHelp(Integer isHelp) {
        this.isHelp = isHelp;
    }

    public void setIsIgnoreDay(Integer isIgnoreDay) {
        this.isIgnoreDay = isIgnoreDay;
    }

    public void setIsLocation(Integer isLocation) {
        this.isLocation = isLocation;
    }

    public void setIsMustDay(Integer isMustDay) {
        this.isMustDay = isMustDay;
    }

    public void setIsReport(Integer isReport) {
        this.isReport = isReport;
    }

    public void setIsWhiteUser(Integer isWhiteUser) {
        this.isWhiteUser = isWhiteUser;
    }

    public void setIsWifi(Integer isWifi) {
        this.isWifi = isWifi;
    }

    public void setJtbm(String jtbm) {
        this.jtbm = jtbm;
    }

    public void setLocation(List<AttendanceAddressDTO> location) {
        this.location = location;
    }

    public void setMust_day(List<AttendanceMustDayDTO> must_day) {
        this.must_day = must_day;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutRangeState(Integer outRangeState) {
        this.outRangeState = outRangeState;
    }

    public void setOvertimeType(Integer overtimeType) {
        this.overtimeType = overtimeType;
    }

    public void setOvertime_apply(AttendanceOvertimeApplyRuleDTO overtime_apply) {
        this.overtime_apply = overtime_apply;
    }

    public void setOvertime_rule(AttendanceOvertimeRuleDTO overtime_rule) {
        this.overtime_rule = overtime_rule;
    }

    public void setReminderOffTime(Integer reminderOffTime) {
        this.reminderOffTime = reminderOffTime;
    }

    public void setReminderOnTime(Integer reminderOnTime) {
        this.reminderOnTime = reminderOnTime;
    }

    public void setReport_user(List<AttendanceReportUserDTO> report_user) {
        this.report_user = report_user;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public void setShift_rule(AttendanceShiftRuleDTO shift_rule) {
        this.shift_rule = shift_rule;
    }

    /**
     * Nothing updates this date automatically when other setters run; it changes only when this
     * setter is called.
     */
    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdater(Long updater) {
        this.updater = updater;
    }

    public void setUser(List<AttendanceUserDTO> user) {
        this.user = user;
    }

    public void setWeek_rule(List<AttendanceWeekDTO> week_rule) {
        this.week_rule = week_rule;
    }

    public void setWhite_user(List<AttendanceWhiteUserDTO> white_user) {
        this.white_user = white_user;
    }

    /**
     * A null list and an empty list stay distinct here. Code reading getWifi must check for null
     * before iterating.
     */
    public void setWifi(List<AttendanceWifiDTO> wifi) {
        this.wifi = wifi;
    }

    /**
     * 是否可申请假期
     */
    private Integer isAllowApply;
    /**
     * Has no description and, like its neighbours, takes any Integer or null with no range
     * enforced.
     */
    private Integer isIgnoreDay;
    private Integer isMustDay;
    private Integer isReport;
    /**
     * 是否启用免考勤名单功能
     */
    private Integer isWhiteUser;
    /**
     * 是否启用wifi考勤
     */
    private Integer isWifi;
    /**
     * 修改人
     */
    private Long updater;
    /**
     * 创建人
     */
    private Long creator;
    /**
     * 修改时间
     */
    private Date updateDate;
    /**
     * Has no description and no derived value; it holds exactly what setOutRangeState last stored,
     * or null.
     */
    private Integer outRangeState;
}
