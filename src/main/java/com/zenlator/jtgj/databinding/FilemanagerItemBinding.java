/*
 * Binds filemanager_item, a RelativeLayout row holding two ImageViews, two TextViews, an inner
 * RelativeLayout and a LinearLayout. bind fetches these six by ID in a fixed order and constructs
 * the binding only when all are found, so every public field is non-null. inflate supplies the
 * root, optionally attaches it, and hands it to bind.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class FilemanagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView icon;

  /**
   * The IDs keep their layout names while the fields are renamed: clickImage maps to imgOnClick,
   * clickLine to lineOnClick, and textContainer to text.
   */
  @NonNull
  public final ImageView clickImage;

  @NonNull
  public final RelativeLayout clickLine;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout textContainer;

  private FilemanagerItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView descText,
      @NonNull ImageView icon, @NonNull ImageView clickImage, @NonNull RelativeLayout clickLine,
      @NonNull TextView nameText, @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.descText = descText;
    this.icon = icon;
    this.clickImage = clickImage;
    this.clickLine = clickLine;
    this.nameText = nameText;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilemanagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilemanagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filemanager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilemanagerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order desc, icon, imgOnClick, lineOnClick, name, text. When several
      // views are missing, the exception names the earliest in this order.
      TextView descText = rootView.findViewById(R.id.desc);
      if (descText == null) {
        id = R.id.desc;
        break missingId;
      }
      ImageView icon = rootView.findViewById(R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      ImageView clickImage = rootView.findViewById(R.id.imgOnClick);
      if (clickImage == null) {
        id = R.id.imgOnClick;
        break missingId;
      }
      RelativeLayout clickLine = rootView.findViewById(R.id.lineOnClick);
      if (clickLine == null) {
        id = R.id.lineOnClick;
        break missingId;
      }
      TextView nameText = rootView.findViewById(R.id.name);
      if (nameText == null) {
        id = R.id.name;
        break missingId;
      }
      // The text ID belongs to a LinearLayout, not a TextView. The assignment compiles through
      // findViewById's generic return type, so a layout giving this ID a different view type would
      // fail with ClassCastException here.
      LinearLayout textContainer = rootView.findViewById(R.id.text);
      if (textContainer == null) {
        id = R.id.text;
        break missingId;
      }
      return new FilemanagerItemBinding((RelativeLayout) rootView, descText, icon, clickImage,
          clickLine, nameText, textContainer);
    }
    // getResourceName resolves the integer ID through rootView's resources, so the message shows a
    // name rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
