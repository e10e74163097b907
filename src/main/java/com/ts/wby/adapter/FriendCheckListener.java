/*
 * Click handler for a contact row in SelectableExpandableAdapter. It toggles the contact's checked
 * flag and keeps the adapter's selectedItems in step without going past maxSelect. It then
 * refreshes the confirm text and the list.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.wby.bean.ContactsList;
import com.ts.wby.support.ToastUtils;

final class FriendCheckListener
  implements View.OnClickListener
{

    private final ContactsList friend;

    FriendCheckListener(SelectableExpandableAdapter adapter, ContactsList contactsList)
    {
        this.adapter = adapter;
        friend = contactsList;
    }

    @Override
    public final void onClick(View view)
    {
        int i = 0;
        // The flag is flipped first and then read back, so the branches below test the new state.
        friend.setChecked(!friend.isChecked());
        if (friend.isChecked()) {
            if (adapter.selectedItems.size() < adapter.maxSelect)
            {
                adapter.selectedItems.add(friend);
            }else{
                // At the limit the flip is undone: with maxSelect 5 and five contacts selected,
                // tapping a sixth leaves it unchecked.
                friend.setChecked(!friend.isChecked());
                ToastUtils.showShortToast(adapter.context, "最多@5个病友！");
            }
        }else if(adapter.selectedItems.size() > 0)
        {
            for (; i < adapter.selectedItems.size(); i++)
            {
                if(friend.getUid().equals(((ContactsList)adapter.selectedItems.get(i)).getUid()))
                {
                    adapter.selectedItems.remove(i);
                }
            }
        }
        adapter.updateConfirmText();
        adapter.notifyDataSetChanged();
    }
    final SelectableExpandableAdapter adapter;
}
