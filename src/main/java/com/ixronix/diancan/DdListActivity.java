package com.ixronix.diancan;

import com.ixronix.cateen.shitang.DLShitangShopOrderActivity;

/**
 * The orders list opened from the ordering screen ("订单"): the user's canteen orders, as the
 * canteen's order list shows them.
 */
public class DdListActivity extends DLShitangShopOrderActivity {
}
