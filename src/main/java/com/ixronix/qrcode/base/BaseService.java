package com.ixronix.qrcode.base;

import android.app.Service;

public abstract class BaseService extends Service {
    /**
     * Simple name of the runtime subclass, used as the log tag.
     */
    protected final String tag = this.getClass().getSimpleName();
}
