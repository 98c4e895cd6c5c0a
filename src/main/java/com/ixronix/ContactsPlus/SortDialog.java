/*
 * Offers three tappable options and records a column name to sort by in sortField, then dismisses.
 * The name, letter and other options give XM, QP and _id; sortField keeps its initial value if the
 * dialog closes without a tap.
 */
package com.ixronix.ContactsPlus;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixronix.dh.R;

public class SortDialog extends AlertDialog {

    /**
     * Column name from the last tap, matching COLUMN_XM, COLUMN_QP or COLUMN_ID in
     * ContactDbContract.
     */
    public String sortField = "";
    Context context;
    TextView nameView;
    TextView letterView;
    TextView otherView;

    public SortDialog(Context ctx) {
        super(ctx);
        context = ctx;
    }

    /**
     * Sets all three options back to white, so only the option just tapped is highlighted.
     */
    private void resetTabBackgrounds() {
        nameView.setBackgroundResource(R.color.white);
        letterView.setBackgroundResource(R.color.white);
        otherView.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.spinner_sort);
        this.setTitle("排序");

        nameView = (TextView) findViewById(R.id.spinner_sort_tv_name);
        letterView = (TextView) findViewById(R.id.spinner_sort_tv_letter);
        otherView = (TextView) findViewById(R.id.spinner_sort_tv_other);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                resetTabBackgrounds();

                int id = v.getId();

                // Uses if/else on view ids; a switch on R.id values fails to compile in modules
                // where those ids are not final.
                if (id == R.id.spinner_sort_tv_name) {
                    sortField = "XM";
                    nameView.setBackgroundResource(R.color.new_blue);
                } else if (id == R.id.spinner_sort_tv_letter) {
                    sortField = "QP";
                    letterView.setBackgroundResource(R.color.new_blue);
                } else if (id == R.id.spinner_sort_tv_other) {
                    sortField = "_id";
                    otherView.setBackgroundResource(R.color.new_blue);
                }

                // The dialog closes on the same click that sets the highlight, so the blue
                // background shows only briefly.
                dismiss();
            }
        };

        nameView.setOnClickListener(listener);
        letterView.setOnClickListener(listener);
        otherView.setOnClickListener(listener);
    }

}
