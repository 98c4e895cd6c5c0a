/*
 * Stand-in for the TextBannerView library (com.superluo.textbannerlibrary), which no package
 * registry serves: only the members the app calls. Tap on the banner's current line.
 */
package com.superluo.textbannerlibrary.interfaces;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
