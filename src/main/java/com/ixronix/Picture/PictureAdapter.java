/*
 * Feeds a grid of images whose file names in mData are resolved against one directory path. Each
 * cell shows a placeholder and then asks ImageLoader to load the file into its ImageView. In
 * multi-select mode, each cell's checkbox adds or removes its position in a HashSet, capped at
 * countImg. Callers read the selection through getHashSet.
 */
package com.ixronix.Picture;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixronix.dh.R;

import java.util.HashSet;
import java.util.List;

public class PictureAdapter extends BaseAdapter
{

	private List<String> mData;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private String mDirPath;
	private Context mContext;
	/**
	 * When false, the checkboxes are hidden and no selection is recorded.
	 */
	private boolean isMutil = false;// 单选or多选 单选false

	public PictureAdapter(Context con, List<String> datas, String dirPath)
	{
		mContext = con;
		mData = datas;
		mDirPath = dirPath;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	public PictureAdapter(Context con, List<String> datas, String dirPath,
			boolean isoMutil) {
		mContext = con;
		mData = datas;
		mDirPath = dirPath;
		isMutil = isoMutil;
		mInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance(1, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mData.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Upper limit on selected positions. It is read when a box is checked, so a new value applies
	 * from the next check.
	 */
	private int countImg = 9;

	public void setImgcount(int count) {
		this.countImg = count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.grid_item, parent, false);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_box);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (isMutil) {
			holder.cb.setVisibility(View.VISIBLE);
			// The position is stored on the checkbox so the listener can compare it with the
			// position it was created for.
			holder.cb.setTag(position);
			// The old listener is removed before setChecked, so restoring the state of a recycled
			// checkbox cannot fire the previous cell's listener and change the set.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(hashset.contains(position));
			holder.cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (buttonView.getTag().equals(position)) {
								// With countImg 9 and 9 positions selected, checking a tenth
								// unchecks it again and shows the toast. That unchecking re-enters
								// this method with isChecked false, and the remove call then finds
								// nothing to remove, so the set keeps its 9 positions.
								if ((hashset.size() >= countImg)
										&& buttonView.isChecked()) {

									buttonView.setChecked(false);
									Toast.makeText(mContext,
											"最多只能选择" + countImg + "张图片   ",
											Toast.LENGTH_SHORT).show();
								} else if (isChecked) {
									hashset.add((Integer) buttonView.getTag());
								} else {
									hashset.remove(buttonView.getTag());
								}
							}
						}
					});
		} else {
			holder.cb.setVisibility(View.GONE);
		}

		// The placeholder is set first, so a recycled cell does not show the previous image while
		// the load is pending.
		holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
		mImageLoader.loadImage(mDirPath + "/" + mData.get(position),
				holder.mImageView);
		Log.v("pic", mDirPath + "/" + mData.get(position));
		return convertView;
	}

	private final class ViewHolder
	{
		ImageView mImageView;
		CheckBox cb;
	}

	/**
	 * Holds selected positions, which are indexes into mData, rather than file names. getHashSet
	 * returns this set itself, not a copy.
	 */
	private HashSet<Integer> hashset = new HashSet<Integer>();

	public HashSet<Integer> getHashSet() {
		return hashset;
	};

}
