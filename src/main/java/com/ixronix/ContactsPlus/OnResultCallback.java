package com.ixronix.ContactsPlus;

/** A screen that takes the line a background update hands back when it is done. */
public interface OnResultCallback extends ContactLineHandler {
}
