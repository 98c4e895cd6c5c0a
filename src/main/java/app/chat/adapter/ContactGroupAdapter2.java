/*
 * Binds a list of ContactGroup objects to a two-level expandable list: each group row shows the
 * group name with a fold or unfold arrow, and each child row shows one member's avatar, name and
 * display text. Rows are recycled through convertView and fully rebound on every call, and ids are
 * plain positions. Tapping a member row marks that member's chat records read and opens
 * ChatActivity with its jid in the "name" extra.
 */
package app.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.chat.model.ContactGroup;
import com.ixronix.ContactsPlus.AvatarBadgeRenderer;
import com.ixronix.ContactsPlus.ContactDatabase;
import com.ixronix.dh.R;
import com.ixronix.myspark.activity.ChatActivity;

import java.util.List;

public class ContactGroupAdapter2 extends BaseExpandableListAdapter {
	private Context context = null;
	private AvatarBadgeRenderer avatarLoader;
	private List<ContactGroup> contactGroups = null;

	public ContactGroupAdapter2(Context ctx, List<ContactGroup> groups) {
		contactGroups = groups;
		context = ctx;
		avatarLoader = new AvatarBadgeRenderer(ctx);
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent2) {
		// Only a missing row is inflated; a recycled row keeps its views, and each of them is
		// overwritten below so no stale content shows.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name_item);
		TextView id = (TextView) convertView.findViewById(R.id.id_item);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView_item);
		int photoID = contactGroups.get(groupPosition).getMembers()
				.get(childPosition).getPhotoId();
		// Only a positive photo id loads a badged avatar; 0, the value when setPhotoId was never
		// called, or a negative id shows the plain icon.
		if (photoID > 0) {
			imageView.setImageBitmap(avatarLoader.loadHeadWithBadge(R.drawable.ic_contactsplus, photoID));
		} else {
			imageView.setImageResource(R.drawable.ic_contactsplus);
		}
		final String jid = contactGroups.get(groupPosition).getMembers()
				.get(childPosition).getJid();
		id.setText(contactGroups.get(groupPosition).getMembers()
				.get(childPosition).getDisplayText());
		name.setText(contactGroups.get(groupPosition).getMembers()
				.get(childPosition).getName());
		// A new listener is set on each bind so a recycled row opens the member it now shows, not
		// the one it held before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("name", jid);
				ContactDatabase dbHelper = new ContactDatabase(context);
				// The read mark runs between the static open and close calls, and before the
				// activity starts.
				ContactDatabase.openDatabase();
				dbHelper.markChatRecordsRead(jid);
				ContactDatabase.closeDatabase();
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return contactGroups.get(groupPosition).getMembers().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return contactGroups.get(groupPosition).getName();
	}

	@Override
	public int getGroupCount() {
		return contactGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.member_listview, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.content_001);
		// getGroup returns the group name, so each group needs a non-null name or toString fails
		// here.
		text.setText(getGroup(groupPosition).toString());
		ImageView img = (ImageView) convertView.findViewById(R.id.tubiao);
		if (isExpanded)
			img.setBackgroundResource(R.drawable.group_unfold_arrow);
		else
			img.setBackgroundResource(R.drawable.group_fold_arrow);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
