/*
 * Shows a tab bar of two or three pages in a ViewPager, adding a third management page only when
 * the stored preferences mark the user as a book manager. onCreate loads those preferences, then
 * initView builds the titles, fragments and adapter, and registers a page-change listener that
 * resizes and slides an indicator line under the titles while scrolling and recolors them on
 * selection. The search field, scan button and sort button open other screens. A scan returns
 * through onActivityResult with request code 11 and is forwarded to the search screen as an ISBN.
 * A successful borrow in the first page makes the second page reload.
 */
package com.ixronix.BooksManage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.AppPrefs;
import com.ixronix.dh.R;
import com.ixronix.qrcode.zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class BookTabFragmentActivity extends FragmentActivity {
    /**
     * Set only in onPageSelected; it starts at 0 to match setCurrentItem(0) and chooses which
     * width interpolation onPageScrolled applies.
     */
    private int currentPageIndex;
    // Tab页的标题
    private TextView[] tabTitles;
    // Tab页的容器
    private ViewPager viewPager;
    // Tab页面列表
    private List<Fragment> fragments;
    private TextView tabTitle1, tabTitle2, tabTitle3;
    /**
     * Measured pixel widths of the three title texts; the indicator line takes these widths so it
     * spans the text of the tab it sits under.
     */
    private int titleWidth1, titleWidth2, titleWidth3;
    /**
     * Screen width divided by the number of visible tabs, e.g. a 1080px screen with three tabs
     * gives 360px per tab.
     */
    private int tabWidth;
    private View indicatorLine;
    private EditText searchEdit;
    private ImageView scanButton, sortButton;
    private Context context;
    private AppPrefs userHelper;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        scanButton = findViewById(R.id.iv_sao);
        sortButton = findViewById(R.id.iv_sort);
        searchEdit = findViewById(R.id.et_search);
        // Not focusable, so a tap does not open the keyboard; the click listener below opens the
        // search screen instead.
        searchEdit.setFocusable(false);
        tabTitle1 = findViewById(R.id.tv_title1);
        tabTitle2 = findViewById(R.id.tv_title2);
        tabTitle3 = findViewById(R.id.tv_title3);
        if (userHelper.getIsBookManager()) {
            tabTitles = new TextView[3];
            tabTitles[0] = tabTitle1;
            tabTitles[1] = tabTitle2;
            tabTitles[2] = tabTitle3;
            tabTitle3.setVisibility(View.VISIBLE);
            tabWidth = CommonUtils.getScreenWidth(context) / 3;
        } else {
            tabTitles = new TextView[2];
            tabTitles[0] = tabTitle1;
            tabTitles[1] = tabTitle2;
            tabTitle3.setVisibility(View.GONE);
            tabWidth = CommonUtils.getScreenWidth(context) / 2;
        }

        // Each listener captures its own copy of the index; viewPager is read only when a title is
        // clicked, after it has been assigned below.
        for (int i = 0; i < tabTitles.length; i++) {
            final int tabIndex = i;
            tabTitles[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(tabIndex);
                }
            });
        }
        indicatorLine = findViewById(R.id.view_line);
        viewPager = findViewById(R.id.vp);
        // A limit of 3 keeps every page alive, so switching tabs does not recreate the fragments
        // or reload their lists.
        viewPager.setOffscreenPageLimit(3);
        fragments = new ArrayList<Fragment>();
        BooksFragment fragment1 = new BooksFragment();
        final MyBookFragment fragment2 = new MyBookFragment();
        BooksManageFragment fragment3 = new BooksManageFragment();

        // Links the pages: after a borrow succeeds in the first page, the second page reloads its
        // list.
        fragment1.setOnBorrowListener(new BooksFragment.OnBookBorrowedListener() {
            @Override
            public void onBorrowed() {
                fragment2.loadBooks();
            }
        });
        fragments.add(fragment1);
        fragments.add(fragment2);
        if (userHelper.getIsBookManager()) {
            fragments.add(fragment3);
        }
        // All three widths are measured even when the third tab is hidden, because the scroll
        // formulas refer to titleWidth3.
        titleWidth1 = measureTextWidth("书籍");
        titleWidth2 = measureTextWidth("我的借阅");
        titleWidth3 = measureTextWidth("书籍管理");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(titleWidth1, RelativeLayout.LayoutParams.MATCH_PARENT);
        indicatorLine.setLayoutParams(params);
        // Centers the line under the first tab, e.g. tabWidth 360 and titleWidth1 120 give a shift
        // of 120, so the line spans 120 to 240.
        indicatorLine.setTranslationX((tabWidth - titleWidth1) / 2);

        FragmentManager fm = getSupportFragmentManager();
        MyFragmentPagerAdapter alphabetAdapter = new MyFragmentPagerAdapter(fm, fragments);
        viewPager.setAdapter(alphabetAdapter);
        viewPager.setCurrentItem(0);
        // 为viewpager添加滑动、选择、滑动状态事件的监听器
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int width = 0;
                int deltaWidth = 0;
                if (currentPageIndex == 0) {
                    width = titleWidth1;
                } else if (currentPageIndex == 1) {
                    width = titleWidth2;
                } else if (currentPageIndex == 2) {
                    width = titleWidth3;
                }
                deltaWidth = titleWidth2 - titleWidth1;
                if (currentPageIndex == 0) {
                    deltaWidth = titleWidth2 - titleWidth1;
                    width = (int) (titleWidth1 + deltaWidth * positionOffset);
                } else if (currentPageIndex == 1) {
                    // On the middle page, position 0 means the drag is toward page 0; any other
                    // position means it is toward page 2.
                    if (position == 0) {
                        deltaWidth = titleWidth2 - titleWidth1;
                        width = (int) (titleWidth1 + deltaWidth * positionOffset);
                    } else {
                        deltaWidth = titleWidth2 - titleWidth3;
                        width = (int) (titleWidth2 - deltaWidth * positionOffset);
                    }
                } else if (currentPageIndex == 2) {
                    deltaWidth = titleWidth2 - titleWidth3;
                    width = (int) (titleWidth2 - deltaWidth * positionOffset);
                }

                float offset = (tabWidth + deltaWidth) * positionOffset;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT);
                indicatorLine.setLayoutParams(params);
                indicatorLine.setTranslationX(position * tabWidth + offset + (tabWidth - width) / 2);
            }

            @Override
            public void onPageSelected(int position) {
                // Only the visible titles are recolored: the selected one blue and the rest grey.
                currentPageIndex = position;
                for (int i = 0; i < tabTitles.length; i++) {
                    TextView tabTitle = tabTitles[i];
                    if (i == currentPageIndex) {
                        tabTitle.setTextColor(context.getResources().getColor(R.color.blue_color));
                    } else {
                        tabTitle.setTextColor(context.getResources().getColor(R.color.text_grey));
                    }
                }
                if (currentPageIndex == 0) {

                } else if (currentPageIndex == 1) {

                } else if (currentPageIndex == 2) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BookSearchActivity.class);
                // Sends the same flag value as the scan path in onActivityResult.
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // Request code 11 must match the check in onActivityResult.
                startActivityForResult(intent, 11);
            }
        });
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 测量文本宽度
     */

    private int measureTextWidth(String string) {

        // Inflates a throwaway layout so the text is measured with that TextView's styling.
        // UNSPECIFIED specs give its natural width without a parent constraint, which works before
        // any layout pass has run.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout
                .test_book, null)
                .findViewById(R.id.tv_test);
        textView.setText(string);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(w, h);
        return textView.getMeasuredWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for request 11, and passes the scanner's "result" string on as
        // the ISBN.
        if (resultCode == RESULT_OK && requestCode == 11) {
            String result = data.getStringExtra("result");
            Intent intent = new Intent(context, BookSearchActivity.class);
            intent.putExtra("isbn", result);
            intent.putExtra("flag", "0");
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_tab_fragment_activity);
        // context and the preferences must be ready before initView, which reads the screen width
        // and the manager flag.
        context = this;
        userHelper = new AppPrefs(this);
        userHelper.initPrefs();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
