/*
 * Shows a help screen with a title bar whose left area closes the screen and three tappable rows.
 * ButterKnife fills the view fields and routes row clicks to onViewClicked. Only the first row
 * starts another screen, passing along the stored phone number.
 */
package com.zenlator.jtgj.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.activity.set.ForgotPwActivity;
import com.zenlator.jtgj.base.BaseActivity;
import com.zenlator.jtgj.view.TitleBar;

public class ProblemsActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;//通用的标题栏
    @BindView(R.id.ll_zhmm)
    LinearLayout llZhmm;
    @BindView(R.id.ll_wfjsdx)
    LinearLayout llWfjsdx;
    @BindView(R.id.ll_zzkf)
    LinearLayout llZzkf;


    /**
     * 加载布局文件 onCreate
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each annotated
        // id among the window's views and fails when one is absent.
        setContentView(R.layout.activity_problems);
        //绑定
        ButterKnife.bind(this);

        //初始化视图
        initView();

    }

    /**
     * 初始化视图
     */
    private void initView() {
        //这个标题栏样式的监听
        titleBar.setLeftLayoutClickListener(arg0 -> onBackClick(arg0));
    }

    private void onBackClick(View v) {
        finish();
    }

    @OnClick({R.id.ll_zhmm, R.id.ll_wfjsdx, R.id.ll_zzkf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //账号密码
            case R.id.ll_zhmm:
                // activity and userInfo are inherited from BaseActivity. The phone number travels
                // under the extra key sjhm for the next screen to read.
                startActivity(new Intent(activity, ForgotPwActivity.class)
                        .putExtra("sjhm", userInfo.getPhoneNumber()));
                break;
            //无法接收短信
            case R.id.ll_wfjsdx:
                break;
            case R.id.ll_zzkf:
                break;
        }
    }
}
