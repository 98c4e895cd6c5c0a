/*
 * Backs an image grid: each constructor wraps the given path strings in unselected ImageItem
 * objects, and getView fills a recycled or new row for each position. A row first shows a
 * placeholder drawable, then asks the shared ImageLoader to load basePath joined with the item's
 * path into that row's ImageView. In multi-select mode, each row's checkbox is shown and mirrors
 * the item's selected flag; otherwise the checkbox is hidden.
 */
package com.ixronix.Picture;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ixronix.dh.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PictureGridAdapter extends BaseAdapter
{
    /**
     * Public and mutable; getView reads each item's selected flag, so changing it shows up in the
     * checkboxes once the grid redraws.
     */
    public List<ImageItem> images = new ArrayList<ImageItem>();
    private Context context;
    private String basePath;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    private boolean multiSelectMode = false;
    private int maxSelectCount = 9;
    private HashSet<Integer> selectedPositions=new HashSet<Integer>();

    public HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount=maxSelectCount;
    }
    public PictureGridAdapter(Context context, List<String> images,String basePath)
    {
        this.context = context;
        // Only the strings are copied into new ImageItem objects, so later changes to the passed
        // list are not seen here.
        for (int i =0;i<images.size();i++)
        {
            ImageItem temp=new ImageItem();
            temp.selected=false;
            temp.path=images.get(i);
            this.images.add(temp);
        }
        this.basePath = basePath;
        inflater = LayoutInflater.from(this.context);
        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }
    public PictureGridAdapter(Context context, List<String> images,String basePath,boolean multiSelectMode)
    {
        this.context = context;
        for (int i =0;i<images.size();i++)
        {
            ImageItem temp=new ImageItem();
            temp.selected=false;
            temp.path=images.get(i);
            this.images.add(temp);
        }
        this.basePath = basePath;
        // This is the only place the flag is set; the other constructor leaves it false, so its
        // rows never show a checkbox.
        this.multiSelectMode=multiSelectMode;
        inflater = LayoutInflater.from(this.context);
        mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
    }
    @Override
    public int getCount()
    {
        return images.size();
    }

    @Override
    public Object getItem(int position)
    {
        return images.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        Log.v("getItemId","position:" + position);
        // The id is just the position, so the same id can name a different image after the list
        // changes.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        final ViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder goes into the row's
        // tag so reused rows skip the findViewById lookups.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item,
                    parent, false);
            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.id_item_image);
            viewHolder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cb_box);
            convertView.setTag(viewHolder);


        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Visibility is set in both branches because a recycled row may come from either state,
        // and the checked state comes from the item, not from the reused row.
        if (multiSelectMode )
        {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setChecked(images.get(position).selected);
        }else
        {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Resetting to the placeholder keeps a recycled row from briefly showing its previous
        // image while the new one loads.
        viewHolder.imageView.setImageResource(R.drawable.friends_sends_pictures_no);
        // For example, basePath /sdcard/DCIM and path a.jpg give /sdcard/DCIM/a.jpg.
        mImageLoader.loadImage(this.basePath + "/"
                + images.get(position).path, viewHolder.imageView);
        return convertView;
    }

    /**
     * Caches a row's child views and is stored in that row's tag.
     */
    public final class ViewHolder
    {
        ImageView imageView;
        CheckBox checkBox;
    }
}
