/*
 * Click handler for one CardListAdapter row. It either sends a logged-out user to login or opens
 * the row's url as a web page, reading the activity and the login flag through the adapter it
 * holds.
 */
package com.ts.wby.adapter;

import android.view.View;

import com.ts.chat.WBYApplication;
import com.ts.wby.bean.MessageBean;
import com.ts.wby.support.ActivityNavigator;

final class CardClickListener
  implements View.OnClickListener
{
  final CardListAdapter adapter;
  private final MessageBean item;

  CardClickListener(CardListAdapter adapter, MessageBean item)
  {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view)
  {
    // An item marked check_user asks a logged-out user to log in first.
    if (this.item.checkUser && !((WBYApplication) this.adapter.activity.getApplication()).loggedIn)
    {
      ActivityNavigator.openLogin(this.adapter.activity);
      return;
    }
    ActivityNavigator.openWebPage(this.adapter.activity, this.item.url, "");
  }
}
