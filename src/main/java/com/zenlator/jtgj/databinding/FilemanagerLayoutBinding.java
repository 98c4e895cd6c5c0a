/*
 * Binds filemanager_layout, a RelativeLayout holding a TextView, an ImageView, an EditText and a
 * LinearLayout, found through the IDs desc1, icon1, name1 and text1. bind checks each in that
 * order and throws on the first absent one; otherwise the binding holds all four plus the root.
 */
package com.zenlator.jtgj.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenlator.jtgj.R;

public final class FilemanagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ImageView icon;

  /**
   * This is an EditText, unlike the name TextView in filemanager_item, so callers can read entered
   * text from it.
   */
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final LinearLayout textContainer;

  private FilemanagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView descText,
      @NonNull ImageView icon, @NonNull EditText nameInput,
      @NonNull LinearLayout textContainer) {
    this.rootView = rootView;
    this.descText = descText;
    this.icon = icon;
    this.nameInput = nameInput;
    this.textContainer = textContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilemanagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilemanagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflation, so the returned root is the layout itself even
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.filemanager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilemanagerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The IDs carry a 1 suffix, so they are distinct from the desc, icon, name and text IDs used
      // by filemanager_item. Lookups here only search this root in any case.
      TextView descText = rootView.findViewById(R.id.desc1);
      if (descText == null) {
        id = R.id.desc1;
        break missingId;
      }
      ImageView icon = rootView.findViewById(R.id.icon1);
      if (icon == null) {
        id = R.id.icon1;
        break missingId;
      }
      EditText nameInput = rootView.findViewById(R.id.name1);
      if (nameInput == null) {
        id = R.id.name1;
        break missingId;
      }
      LinearLayout textContainer = rootView.findViewById(R.id.text1);
      if (textContainer == null) {
        id = R.id.text1;
        break missingId;
      }
      // Reached only once all four views were found. The RelativeLayout cast fails if the layout's
      // root type changes.
      return new FilemanagerLayoutBinding((RelativeLayout) rootView, descText, icon, nameInput,
          textContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
