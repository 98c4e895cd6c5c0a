/*
 * Binds the file-manager layout to typed references for its root LinearLayout and fourteen child
 * views with ids: lists, images, text labels and layout containers. Both inflate overloads inflate
 * the layout and pass the result to bind. bind also accepts a view inflated elsewhere. bind looks
 * up every child by id and hands the full set to the private constructor. All references are final
 * and non-null once built. If any view is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class ActivityFilemanagerBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, typed as the LinearLayout that bind cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bottom;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView imgpath;

  @NonNull
  public final LinearLayout infobar;

  @NonNull
  public final ImageView ivAsc;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView path;

  @NonNull
  public final LinearLayout pathclick;

  @NonNull
  public final TextView size;

  @NonNull
  public final TextView sort;

  @NonNull
  public final LinearLayout sortBox;

  @NonNull
  public final LinearLayout topbar1;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores the
   * references and checks nothing itself.
   */
  private ActivityFilemanagerBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bottom,
      @NonNull TextView count, @NonNull ImageView imgpath, @NonNull LinearLayout infobar,
      @NonNull ImageView ivAsc, @NonNull ImageView ivClose, @NonNull ListView list,
      @NonNull TextView path, @NonNull LinearLayout pathclick, @NonNull TextView size,
      @NonNull TextView sort, @NonNull LinearLayout sortBox, @NonNull LinearLayout topbar1,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.count = count;
    this.imgpath = imgpath;
    this.infobar = infobar;
    this.ivAsc = ivAsc;
    this.ivClose = ivClose;
    this.list = list;
    this.path = path;
    this.pathclick = pathclick;
    this.size = size;
    this.sort = sort;
    this.sortBox = sortBox;
    this.topbar1 = topbar1;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was passed to bind, so it can be shown or added to a
    // container directly.
    return rootView;
  }

  @NonNull
  public static ActivityFilemanagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached. With no parent the root gets no container-specific LayoutParams, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilemanagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment even when a parent is given. The inflater then uses the parent
    // only to build matching LayoutParams and returns the layout's own root, not the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.activity_filemanager, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView is called on null
    // and throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilemanagerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed check it still names the view that
    // was missing.
    int id;
    // Each failed check breaks out of this labelled block and skips the return. Checks run in the
    // order below, so when several views are missing, only the first in this order is reported.
    missingId: {
      id = R.id.bottom;
      // A view that has this id but a different class throws ClassCastException here, not the
      // missing-view error.
      RelativeLayout bottom = (RelativeLayout) rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = (TextView) rootView.findViewById(id);
      if (count == null) {
        break missingId;
      }

      id = R.id.imgpath;
      ImageView imgpath = (ImageView) rootView.findViewById(id);
      if (imgpath == null) {
        break missingId;
      }

      id = R.id.infobar;
      LinearLayout infobar = (LinearLayout) rootView.findViewById(id);
      if (infobar == null) {
        break missingId;
      }

      id = R.id.iv_asc;
      ImageView ivAsc = (ImageView) rootView.findViewById(id);
      if (ivAsc == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.list;
      ListView list = (ListView) rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.path;
      TextView path = (TextView) rootView.findViewById(id);
      if (path == null) {
        break missingId;
      }

      id = R.id.pathclick;
      LinearLayout pathclick = (LinearLayout) rootView.findViewById(id);
      if (pathclick == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = (TextView) rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.sort;
      TextView sort = (TextView) rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.sort_box;
      LinearLayout sortBox = (LinearLayout) rootView.findViewById(id);
      if (sortBox == null) {
        break missingId;
      }

      id = R.id.topbar1;
      LinearLayout topbar1 = (LinearLayout) rootView.findViewById(id);
      if (topbar1 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout; any other root type fails this
      // cast.
      return new ActivityFilemanagerBinding((LinearLayout) rootView, bottom, count, imgpath,
          infobar, ivAsc, ivClose, list, path, pathclick, size, sort, sortBox, topbar1, tvTitle);
    }
    // Converts the numeric id into its full resource name of the form package:id/entry. For
    // example, a missing list view is reported with the entry "list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
