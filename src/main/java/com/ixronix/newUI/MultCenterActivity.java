package com.ixronix.newUI;

/**
 * The info centre in its tabbed form (the main screen's notice tab when the group's flag asks for
 * it): the notice types as tabs, each tab a notice list.
 */
public class MultCenterActivity extends MultiNotificationActivity {
}
