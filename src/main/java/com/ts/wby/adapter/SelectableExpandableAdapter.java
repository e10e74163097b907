package com.ts.wby.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.core.DataManager;
import com.ts.chat.R;
import com.ts.wby.bean.ContactsGroup;
import com.ts.wby.bean.ContactsList;
import com.ts.wby.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs an expandable list of contact groups. Each header shows the group title, and each child
 * shows a contact's avatar, name and checked or unchecked marker. A click on a child row goes to a
 * FriendCheckListener built from this adapter and that contact. selectedItems and maxSelect are
 * state shared with that flow, and updateConfirmText reports them on the confirm button. A hidden
 * contact stays in the data, but its row is set to GONE.
 */
public final class SelectableExpandableAdapter extends BaseExpandableListAdapter {
    private List<ContactsGroup> groups;
    private LayoutInflater inflater;
    private DataManager listener;
    private Button confirmButton;
    Context context;
    // 所有选择好的Items
    List<ContactsList> selectedItems = new ArrayList<ContactsList>();
    // 最多选择数
    int maxSelect = 5;

    KeyEvent deleteKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);


    /**
     * Returns the live list, not a copy, so changes a caller makes show up in the count
     * updateConfirmText writes.
     */
    public final List<ContactsList> getSelectedItems() {
        return selectedItems;
    }

    public SelectableExpandableAdapter(Context context, List<ContactsGroup> groups, Button confirmButton, DataManager listener) {
        this.context = context;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.confirmButton = confirmButton;
    }

    public final void setGroups(List<ContactsGroup> groups) {
        this.groups = groups;
            notifyDataSetChanged();
    }

    public final void updateConfirmText() {
        // With 2 contacts selected and the limit at 5, the button reads "完成 (2/5)". The text only
        // changes when this method is called.
        confirmButton.setText("完成 (" + selectedItems.size() + "/" + maxSelect + ")");
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this does not guard against a null child list. It relies on
        // being asked only for positions below that count, which is 0 when the list is null.
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {

        ContactViewHolder viewHolder = null;
        ContactsList contactsList = groups.get(groupPosition).getChildren().get(childPosition);

        // The positions are written onto the contact every time it is bound, so they reflect the
        // layout as it was when the row was last drawn.
        contactsList.groupPosition = groupPosition;
        contactsList.childPosition = childPosition;


        if (convertView == null) {
            viewHolder = new ContactViewHolder(this);
            convertView = inflater.inflate(R.layout.contact_friend_item, null);
            viewHolder.container = convertView.findViewById(R.id.friend_container);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.friend_name);
            viewHolder.avatarView = (RoundImageView) convertView.findViewById(R.id.friend_avatar);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.friend_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }

        // When the contact is null, the recycled view is returned unchanged and keeps the previous
        // contact's contents and click listener.
        if (contactsList != null) {
            // if current item is hidden , hide it
            if (contactsList.hidden) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
            viewHolder.nameView.setText(contactsList.getNickname());
            listener.displayImage(viewHolder.avatarView,contactsList.getHeadimgurl(), R.drawable.default_avatar_bg);
            if (contactsList.isChecked()) {
                viewHolder.checkView.setBackgroundResource(R.drawable.add_rg_ok);
            } else {
                viewHolder.checkView.setBackgroundResource(R.drawable.add_rg_no);
            }

            // A new listener is attached on every bind, so a click always acts on the contact this
            // row currently shows.
            convertView.setOnClickListener(new FriendCheckListener(this, contactsList));
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        // A null child list counts as a group with no children.
        return groups.get(groupPosition).getChildren() == null ? 0 : groups.get(groupPosition).getChildren().size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder(this);
            convertView = this.inflater.inflate(R.layout.contact_friend_header, null);
            holder.title = (TextView) convertView.findViewById(R.id.contact_head_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.title.setText(groups.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable through the list itself. Clicks reach the click listener set
        // on each row in getChildView instead.
        return false;
    }
}
