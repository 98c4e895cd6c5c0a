/*
 * Binds the image_viewer layout, a LinearLayout root holding a TouchImageView, an ImageView, three
 * TextView views and a ViewPager. The inflate overloads inflate the layout and pass its root to
 * bind. bind finds all six children by id in a fixed order and builds the binding through the
 * private constructor. If a search fails, bind throws a NullPointerException naming that view, so
 * no binding is made with a null field.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zenlator.jtgj.R;
import com.zenlator.jtgj.view.TouchImageView;

public final class ImageViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as TouchImageView, so the view with id imageview_iv_view must be of that
   * type or bind fails with ClassCastException.
   */
  @NonNull
  public final TouchImageView imageviewIvView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYuantu;

  /**
   * This is the ViewPager from the androidx viewpager library.
   */
  @NonNull
  public final ViewPager viewpager;

  private ImageViewerBinding(@NonNull LinearLayout rootView,
      @NonNull TouchImageView imageviewIvView, @NonNull ImageView ivBack,
      @NonNull TextView tvCount, @NonNull TextView tvTitle, @NonNull TextView tvYuantu,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.imageviewIvView = imageviewIvView;
    this.ivBack = ivBack;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.tvYuantu = tvYuantu;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind gets the layout root. Attaching is done by
    // addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Breaking out leaves id on the failed lookup. For example, if every view is present except
    // viewpager, the error message names viewpager after five successful searches.
    missingId: {
      id = R.id.imageview_iv_view;
      TouchImageView imageviewIvView = rootView.findViewById(id);
      if (imageviewIvView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_yuantu;
      TextView tvYuantu = rootView.findViewById(id);
      if (tvYuantu == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = rootView.findViewById(id);
      if (viewpager == null) {
        break missingId;
      }

      return new ImageViewerBinding((LinearLayout) rootView, imageviewIvView, ivBack, tvCount,
          tvTitle, tvYuantu, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
