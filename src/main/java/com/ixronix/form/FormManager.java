package com.ixronix.form;

import android.content.Context;

/**
 * Form handling bound to one screen's context. FlowTaskView creates one beside its step strip;
 * nothing more of it is used there.
 */
public class FormManager {

    private final Context context;

    public FormManager(Context context) {
        this.context = context;
    }
}
