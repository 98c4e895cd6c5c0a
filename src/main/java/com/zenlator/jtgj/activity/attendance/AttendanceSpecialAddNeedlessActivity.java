/*
 * Lets the user pick a date and enter a reason for a day that needs no clocking in, then returns
 * the pair to the calling screen as an AttendanceIgnoreDayDTO through the activity result.
 * initData reads the intent extras: the edit flag, the list of dates already set and, when
 * editing, the existing entry, and it seeds the picker start date. onViewClicked routes taps to
 * the date dialog, the reason dialog or submit. The date listener formats and de-duplicates the
 * pick into needlessDate. saveReason fills needlessReason. submit checks both and finishes with
 * RESULT_OK.
 */
package com.zenlator.jtgj.activity.attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.model.attendance.dto.AttendanceIgnoreDayDTO;
import com.zenlator.jtgj.util.StatusBarUtils;
import com.zenlator.jtgj.util.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AttendanceSpecialAddNeedlessActivity extends BaseActivity {

    @BindView(R.id.iv_back) ImageView iv_back;
    @BindView(R.id.tv_NeedlessSure) TextView tv_NeedlessSure;
    @BindView(R.id.ll_needlessDate) LinearLayout ll_needlessDate;
    @BindView(R.id.ll_needlessReason) LinearLayout ll_needlessReason;
    @BindView(R.id.tv_needlessDate) TextView tv_needlessDate;
    @BindView(R.id.tv_needlessReason) TextView tv_needlessReason;

    /**
     * Start date for the next DatePickerDialog; the month is 0-based as in Calendar and
     * DatePicker.
     */
    private int pickerYear = 0;
    private int pickerMonth = 0;
    private int pickerDay = 0;

    /**
     * Chosen date as "yyyy-MM-dd"; an empty string means none has been accepted yet, which submit
     * rejects.
     */
    private String needlessDate = "";
    private String needlessReason = "";
    /**
     * True when the intent asks to edit an existing entry; it is echoed back in the result so the
     * caller can tell an edit from an add.
     */
    private boolean isReBack = false;
    /**
     * When editing, this is replaced in initData by the entry from the intent; the duplicate check
     * uses its date so the entry's own date is not flagged.
     */
    private AttendanceIgnoreDayDTO ignoreDay = new AttendanceIgnoreDayDTO();

    /**
     * Dates already set, as "yyyy-MM-dd" strings compared with equals against the picked date;
     * when empty the duplicate check is skipped.
     */
    private List<String> settingDates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_special_add_needless);
        StatusBarUtils.setBlueStatusBar(this);
        // Must run before initData, which writes to the bound text views.
        ButterKnife.bind(this);
        initData();
    }
    @OnClick({R.id.iv_back, R.id.ll_needlessDate, R.id.ll_needlessReason, R.id.tv_NeedlessSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.ll_needlessDate: // 特殊日期，不用打卡
                // Opens on the picker fields, which are today or the edited entry's date at first
                // and then the last pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        dateSetListener, pickerYear, pickerMonth, pickerDay);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
                break;
            case R.id.ll_needlessReason: // 事由
                showReasonDialog();
                break;
            case R.id.tv_NeedlessSure: // 保存
                submit();
                break;

        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的 DatePicker 组件  year：选中的年份   monthOfYear：选中的月份
         * dayOfMonth：选中的日期
         */
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Stored before the duplicate check, so a rejected date still becomes the dialog's
            // next start date.
            pickerYear = year;
            pickerMonth = monthOfYear;
            pickerDay = dayOfMonth;
            String date;
            // Zero-pads month and day to two digits; e.g. monthOfYear 2 and day 5 give "-03-05",
            // matching the "yyyy-MM-dd" strings in settingDates.
            if(pickerMonth+1<10){
                if(pickerDay<10){
                    date = new StringBuffer()
                            .append(pickerYear).append("-")
                            .append("0").append(pickerMonth + 1).append("-")
                            .append("0").append(pickerDay).toString();
                }else{
                    date = new StringBuffer()
                            .append(pickerYear).append("-")
                            .append("0").append(pickerMonth + 1).append("-")
                            .append(pickerDay).toString();
                }
            }else{
                if(pickerDay<10){
                    date = new StringBuffer()
                            .append(pickerYear).append("-")
                            .append(pickerMonth + 1).append("-")
                            .append("0").append(pickerDay).toString();
                }else{
                    date = new StringBuffer()
                            .append(pickerYear).append("-")
                            .append(pickerMonth + 1).append("-")
                            .append(pickerDay).toString();
                }
            }
            if(settingDates.size()>0){
                boolean flag = false;
                for (int i = 0; i < settingDates.size(); i++) { // 判断特殊时间不能设置重复
                    if(isReBack){
                        // While editing, a match that equals the edited entry's own date is
                        // allowed, so re-picking the original date passes.
                        if (settingDates.get(i).equals(date)&&!new SimpleDateFormat("yyyy-MM-dd").format(ignoreDay.getDate()).equals(date)) {
                            flag = true;
                            break;
                        }
                    }else{
                        if (settingDates.get(i).equals(date)) {
                            flag = true;
                            break;
                        }
                    }
                }
                // On a duplicate only a toast is shown; needlessDate keeps its earlier value.
                if(flag){
                    Toast.makeText(activity, "不能设置重复的特殊日期", Toast.LENGTH_SHORT).show();
                }else{
                    // Resets the colour in case submit had turned it red.
                    tv_needlessDate.setTextColor(getResources().getColor(R.color.textGrayColor5));
                    tv_needlessDate.setText(date);
                    needlessDate = date;
                }
            }else{
                tv_needlessDate.setTextColor(getResources().getColor(R.color.textGrayColor5));
                tv_needlessDate.setText(date);
                needlessDate = date;
            }
        }
    };

    /**
     * Checks the date first and then the reason, marking only the first missing one in red with a
     * toast; when both are set it returns the result and closes.
     */
    private void submit(){
        if(needlessDate.equals("")||needlessDate.length()==0){
            tv_needlessDate.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请设置日期", Toast.LENGTH_SHORT).show();
        }else if(needlessReason.equals("")||needlessReason.length()==0){
            tv_needlessReason.setTextColor(getResources().getColor(R.color.kq_red));
            Toast.makeText(activity, "请输入事由", Toast.LENGTH_SHORT).show();
        }else{
            // A fresh local object that shadows the field, so only the date and reason are set on
            // what is returned.
            AttendanceIgnoreDayDTO ignoreDay = new AttendanceIgnoreDayDTO();
            ignoreDay.setDate(StringUtils2.stringToDate(needlessDate));
            ignoreDay.setDesp(needlessReason);
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ignoreDayDTO",ignoreDay);
            bundle.putBoolean("isReBack",isReBack);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    /**
     * Trims the input. Empty text leaves the dialog open with a toast, so the reason can only be
     * saved as non-empty.
     */
    private void saveReason(QMUIDialog.EditTextDialogBuilder builder,QMUIDialog dialog, int index){
        String text = builder.getEditText().getText().toString().trim();
        if(text.length()>0){
            dialog.dismiss();
            tv_needlessReason.setTextColor(getResources().getColor(R.color.textGrayColor5));
            tv_needlessReason.setText(text);
            needlessReason = text;
        }else{
            Toast.makeText(activity, "请输入事由", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Prefilled with the current reason. It is not cancelable, so only the two actions close it,
     * and confirm closes it only through saveReason.
     */
    private void showReasonDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(activity);
        builder.setTitle("不用打卡事由")
                .setPlaceholder("请输入事由")
                .setCancelable(false)
                .setDefaultText(needlessReason)
                .setInputType(InputType.TYPE_CLASS_TEXT).addAction("取消", (dialog, index) -> dialog.dismiss()).
                addAction("确定", (dialog, index) -> saveReason(builder,dialog,index)).create(R.style.QMUI_Dialog).show();
    }
    private void initData() {
        isReBack = getIntent().getBooleanExtra("isReBack", false);
        // The list is replaced only when the extra is present; otherwise it stays empty.
        if(getIntent().getSerializableExtra("settingDates")!=null){
            settingDates =  (List<String>) getIntent().getSerializableExtra("settingDates");
        }
        // Editing: shows the entry's date and reason and starts the picker on that date.
        if (isReBack) {
            ignoreDay = (AttendanceIgnoreDayDTO) getIntent()
                .getSerializableExtra("ignoreDayDTO");
          SimpleDateFormat sdf = new SimpleDateFormat(
              "yyyy-MM-dd");
          needlessDate = sdf
              .format(ignoreDay.getDate());
          needlessReason = ignoreDay.getDesp();
          tv_needlessDate.setText(needlessDate);
          tv_needlessReason.setText(needlessReason);
          Calendar c = Calendar.getInstance();
          c.setTime(ignoreDay.getDate());
          pickerYear = c.get(Calendar.YEAR);
          pickerMonth = c.get(Calendar.MONTH);
          pickerDay = c.get(Calendar.DAY_OF_MONTH);
        }else{
            Calendar c = Calendar.getInstance();
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);
        }
    }
}
