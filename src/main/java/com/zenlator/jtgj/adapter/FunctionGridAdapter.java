/*
 * Shows one page of a shared function list in a grid, with each cell holding a name and an icon
 * loaded with Glide. The page index and page size fix which slice of the list this adapter covers.
 * Every position is offset by page * pageSize before the list is read, so several adapters can
 * share one list.
 */
package com.zenlator.jtgj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenlator.jtgj.R;
import com.zenlator.jtgj.model.FunctionModel;

import java.util.ArrayList;

public class FunctionGridAdapter extends BaseAdapter {

    class FunctionViewHolder {
        public TextView nameText;

        public ImageView iconImage;
    }

    private LayoutInflater inflater;

    private ArrayList<FunctionModel> functions;

    private int page;

    private int pageSize;

    private Context context;

    public FunctionGridAdapter(Context context, ArrayList<FunctionModel> functions, int page, int pageSize) {

        this.inflater = LayoutInflater.from(context);

        this.functions = functions;

        this.page = page;

        this.pageSize = pageSize;

        this.context = context;
    }

    @Override
    public int getCount() {
        // Full pages return pageSize and the last page returns what is left. With 10 functions and
        // pageSize 8, page 0 has 8 cells and page 1 has 2.
        return functions.size() <= this.pageSize * (this.page + 1) ? functions.size() - this.page * this.pageSize : this.pageSize;
    }

    @Override
    public Object getItem(int position) {
        return functions.get(position + this.page * this.pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Ids are indexes into the whole list, so they stay distinct across pages.
        return position + this.page * this.pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FunctionViewHolder holder;

        if (convertView == null) {

            convertView = this.inflater.inflate(R.layout.func_item, parent, false);

            holder = new FunctionViewHolder();

            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_icon);

            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(holder);

        } else {

            holder = (FunctionViewHolder) convertView.getTag();

        }

        // point is the index into the whole list. For page 1 with pageSize 8, position 0 reads
        // item 8.
        final int point = position + this.page * this.pageSize;

        holder.nameText.setText(this.functions.get(point).getFuncName());

        // Glide caches both the source and the resized image, scales to 150 by 150 px, and shows
        // the same drawable while loading and on failure.
        Glide.with(this.context).load(this.functions.get(point).getFuncPic()).diskCacheStrategy(DiskCacheStrategy.ALL).override(150,150).placeholder(R.drawable.index_tzgg).error(R.drawable.index_tzgg).into(holder.iconImage);

        return convertView;
    }
}
