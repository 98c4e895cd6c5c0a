package com.zenlator.jtgj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlator.jtgj.R;

/**
 * Title bar of the screens: a back area on the left, the title in the middle and an optional
 * image on the right (layout view_title_bar). Title and images come from the layout attributes
 * titleBarTitle, titleBarLeftImage and titleBarRightImage.
 */
public class TitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private RelativeLayout rightLayout;
    private ImageView rightImage;
    private TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        leftLayout = findViewById(R.id.left_layout);
        leftImage = findViewById(R.id.left_image);
        rightLayout = findViewById(R.id.right_layout);
        rightImage = findViewById(R.id.right_image);
        titleView = findViewById(R.id.title);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            String title = a.getString(R.styleable.TitleBar_titleBarTitle);
            if (title != null) {
                titleView.setText(title);
            }
            Drawable left = a.getDrawable(R.styleable.TitleBar_titleBarLeftImage);
            if (left != null) {
                leftImage.setImageDrawable(left);
            }
            Drawable right = a.getDrawable(R.styleable.TitleBar_titleBarRightImage);
            if (right != null) {
                rightImage.setImageDrawable(right);
                rightLayout.setVisibility(VISIBLE);
            } else {
                rightLayout.setVisibility(INVISIBLE);
            }
            a.recycle();
        }
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
