/*
 * Feeds a two-level sliding menu. Group rows show the strings in groupNames, and child rows show
 * the icon and name stored in each Bundle of childData, where childData.get(g) lists the children
 * of group g. Both kinds of row are inflated once and then reused through a holder kept in the
 * view's tag.
 */
package app.chat.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.dh.R;

import java.util.List;

public class MenuExpandableAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	
	private String[] groupNames;
	
	/**
	 * Must hold one inner list for each entry in groupNames, in the same order.
	 */
	private List<List<Bundle>> childData;
	
	/**
	 * 构造方法
	 * @param context Context对象
	 * @param groupNames 一级菜单名称
	 * @param childData 二级菜单数据
	 */
	public MenuExpandableAdapter(Context context, String[] groupNames, List<List<Bundle>> childData) {
		this.context = context;
		this.groupNames = groupNames;
		this.childData = childData;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within their group, so they repeat across groups; hasStableIds reports
		// false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
						     View convertView, ViewGroup parent) {
		ChildHolder childHolder;
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_menu_child_item, null);
			childHolder = new ChildHolder();
			childHolder.icon = (ImageView) convertView.findViewById(R.id.menu_child_icon);
			childHolder.name = (TextView) convertView.findViewById(R.id.menu_child_name);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) convertView.getTag();
		}
		// Each child Bundle needs an int "icon" resource id and a string "name"; a missing icon
		// reads as 0 and a missing name as null.
		Bundle data = childData.get(groupPosition).get(childPosition);
		childHolder.icon.setImageResource(data.getInt("icon"));
		childHolder.name.setText(data.getString("name"));
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws when childData has fewer lists than groupNames has entries.
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames[groupPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getGroupCount() {
		return groupNames.length;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			                 ViewGroup parent) {
		GroupHolder groupHolder;
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.slidingmenu_menu_group_item, null);
			groupHolder = new GroupHolder();
			groupHolder.name = (TextView) convertView.findViewById(R.id.menu_group_name);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.name.setText(groupNames[groupPosition]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's child click listener.
		return true;
	}
	
	class GroupHolder {
		TextView name;
	}
	
	class ChildHolder {
		ImageView icon;
		TextView name;
	}

}
