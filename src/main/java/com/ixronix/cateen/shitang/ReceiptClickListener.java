/*
 * Click handler for an order row's button. It keeps the row's order number and adapter, and on
 * click it shows a confirmation dialog whose confirm button calls back into the activity through
 * ConfirmClickListener.
 */
package com.ixronix.cateen.shitang;

import android.view.View;

import app.util.CommonUtils;

class ReceiptClickListener implements View.OnClickListener {
    final String orderNo;
    final DLShitangShopOrderActivity.OrderAdapter adapter;

    ReceiptClickListener(DLShitangShopOrderActivity.OrderAdapter adapter, String oid){

        this.adapter=adapter;
        orderNo= oid;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.showConfirmDialog(adapter.activity.context, "\u662f\u5426\u786e\u8ba4\u6536\u8d27", new ConfirmClickListener(this), new CancelClickListener(this));
    }
}
