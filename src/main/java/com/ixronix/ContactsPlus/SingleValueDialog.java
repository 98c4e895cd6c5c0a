/*
 * Lists the given strings in a dialog, each shown with the suffix appended, and on a tap stores
 * the plain string in selectedValue and dismisses. The whole view is built in the constructor, so
 * the dialog is ready before show is called.
 */
package com.ixronix.ContactsPlus;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronix.dh.R;

public class SingleValueDialog extends Dialog {
    String[] values;
    String suffix;
    ListView listView;
    View contentView;
    /**
     * Keeps its initial value unless an item is tapped, which lets a caller tell a choice from a
     * cancel.
     */
    public String selectedValue = "";
    Context context;

    public SingleValueDialog(Context context, String[] values, String suffix) {
        super(context);
        this.context = context;
        this.values = values;
        this.suffix = suffix;
        contentView = LayoutInflater.from(context).inflate(R.layout.single_value_dialog,null, false);
        listView = (ListView) contentView.findViewById(R.id.listview);
        listView.setAdapter(new ValueAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the raw array value, not the suffixed text shown; for example, values
                // {"5"} with suffix " min" shows "5 min" and stores "5".
                selectedValue = SingleValueDialog.this.values[position];
                dismiss();
            }
        });

        // Called before setContentView, the order the window requires for feature requests.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        this.setContentView(contentView);
    }


    /**
     * Uses list positions as item ids and reads the values array directly, so the array is not
     * copied.
     */
    class ValueAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem(int position) {
            return values[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.single_value_dialog_item, null);
                holder.textView = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The suffix is appended on every bind; a null suffix would display as the text "null"
            // through string concatenation.
            holder.textView.setText(values[position]+suffix);

            return convertView;
        }
    }

    class ViewHolder{
        TextView textView;

        public ViewHolder(){
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.black));
            textView.setTextSize(16);
        }
    }

}
