/*
 * Exercises the chat DAOs against the SQLite database of the test application. PrivateChatDao
 * holds one-to-one messages, GroupChatDao a group's messages, and ChatListDao the conversation
 * list with its unread counts. The helpers build a ChatMessage and a ChatListItem with fixed
 * values, varying only owner, peer, time, content, avatar and unread. Robolectric gives each test
 * a fresh application, so every test starts from empty tables.
 */
package com.ts.wby.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ts.wby.bean.ChatListItem;
import com.ts.wby.bean.ChatMessage;
import com.ts.wby.chat.db.ChatListDao;
import com.ts.wby.chat.db.GroupChatDao;
import com.ts.wby.chat.db.PrivateChatDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseTest {
    /**
     * Taken per test instance, so each test uses its own application and database.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static ChatMessage msg(String myId, int serverId, String buid, String time, String content) {
        return new ChatMessage(myId, serverId, buid, "Ann", "http://img.example/a.jpg", time, content,
                1, 2, 0, "", "", 1, "", "", "", "");
    }

    private static ChatListItem push(String buid, String avatar, int unread) {
        // Every push has the same time, 1400000000, so ordering between pushes falls back to other
        // rules.
        return new ChatListItem("7", "", avatar, "Ann", "hi", unread, "1400000000", 1, buid, "", "", "");
    }

    @Test
    public void sentMessageIsSavedThenConfirmedAndPagedOldestFirst() {
        PrivateChatDao dao = new PrivateChatDao(ctx);
        dao.insert(msg("7", 10, "42", "1400000000", "first"));
        ChatMessage sent = new ChatMessage("7", 10, "42", "Ann", "", "1400000005", "second", 1, 1, 1, "", "", 1, "", "", "", "");
        // insert returns the new row id, which updateStatus takes as a string. The update must
        // touch exactly one row, setting send state 0, the server's time and server id 11.
        int id = dao.insert(sent);
        assertEquals(1, dao.updateStatus(id + "", 0, "1400000009", 11));

        // The last id of owner 7 serves as the upper id bound, and page 1 holds 15 rows; rows come
        // back oldest first.
        List<ChatMessage> page = dao.queryPage("7", "42", dao.queryLastIds("7")[0], 1, 15);
        assertEquals(2, page.size());
        assertEquals("first", page.get(0).content);
        ChatMessage last = page.get(1);
        assertEquals(id, last.id);
        assertEquals("second", last.content);
        assertEquals(1, last.direction);
        assertEquals(0, last.sendState);
        assertEquals(11, last.serverId);
        assertEquals("1400000009", last.time);
    }

    @Test
    public void pushedMessagesCountAsUnreadUntilTheChatIsOpened() {
        ChatListDao dao = new ChatListDao(ctx);
        // Pushes add one unread each even when their unread field is 0, so the two from 42 and one
        // from 43 make 3.
        dao.saveChat(push("42", "http://img.example/a.jpg", 0));
        dao.saveChat(push("42", "http://img.example/a.jpg", 0));
        dao.saveChat(push("43", "http://img.example/b.jpg", 0));
        // own message from the chat page: keeps the count and the stored avatar
        dao.saveChat(new ChatListItem("7", "", "", "Ann", "me", -1, "1400000010", 1, "42", "", "", ""));
        assertEquals(3, dao.getUnreadCount("7"));
        // Counts are per owner: owner 8 has no rows.
        assertEquals(0, dao.getUnreadCount("8"));

        List<ChatListItem> chats = dao.getChats("7");
        assertEquals(2, chats.size());
        // The conversation with the newest message comes first: 42's own message at 1400000010 is
        // later than 43's push.
        assertEquals("42", chats.get(0).mdBuid);
        assertEquals("me", chats.get(0).lastMessage);
        assertEquals("http://img.example/a.jpg", chats.get(0).avatarUrl);
        assertEquals(2, chats.get(0).unreadCount);

        // Opening the chat with 42 clears its 2 unread, leaving 43's 1.
        dao.init("7", "42");
        assertEquals(1, dao.getUnreadCount("7"));
    }

    @Test
    public void serverListSetsTheCountAndAllReadClearsIt() {
        ChatListDao dao = new ChatListDao(ctx);
        dao.saveChat(push("42", "", 0));
        // deleteChats wipes all of owner 7's conversations, as before a list from the server is
        // saved.
        dao.deleteChats("7");
        assertEquals(0, dao.getChats("7").size());
        // A positive unread from a server item sets the count to that value, 5, rather than adding
        // one.
        dao.saveChat(new ChatListItem("7", "c1", "", "Ann", "hi", 5, "1400000000", 1, "42", "", "", ""));
        assertEquals(5, dao.getUnreadCount("7"));
        dao.saveChat(new ChatListItem("7", "c2", "", "Bob", "hi", 0, "1400000000", 1, "43", "", "", ""));
        // the same second keeps the server's order
        assertEquals("c1", dao.getChats("7").get(0).chatId);
        dao.clearUnread("7");
        assertEquals(0, dao.getUnreadCount("7"));
    }

    @Test
    public void duplicatesAreFoundByTimeInPrivateAndByContentInGroups() {
        PrivateChatDao pri = new PrivateChatDao(ctx);
        pri.insert(msg("7", 10, "42", "1400000000", "hi"));
        // Private duplicates are matched by server id and time; group duplicates by server id and
        // content.
        assertTrue(pri.exists(10, "1400000000"));
        assertFalse(pri.exists(10, "1400000001"));

        // A group id containing a double quote must still work, and a group with another id sees
        // none of this group's rows.
        GroupChatDao group = new GroupChatDao(ctx, "g\"1");
        group.insert(msg("7", 10, "42", "1400000000", "hi"));
        assertTrue(group.exists(10, "hi"));
        assertFalse(group.exists(10, "ho"));
        assertFalse(new GroupChatDao(ctx, "g2").exists(10, "hi"));
    }

    @Test
    public void deleteByPairKeepsOtherPeersAndDeleteByOwnerKeepsOtherOwners() {
        PrivateChatDao pri = new PrivateChatDao(ctx);
        pri.insert(msg("7", 1, "42", "1", "a"));
        pri.insert(msg("7", 2, "43", "2", "b"));
        // deleteMessages returns the number of rows removed: only owner 7's conversation with 42.
        assertEquals(1, pri.deleteMessages("7", "42"));
        assertEquals(0, pri.queryPage("7", "42", Integer.MAX_VALUE, 1, 15).size());
        assertEquals(1, pri.queryPage("7", "43", Integer.MAX_VALUE, 1, 15).size());

        GroupChatDao group = new GroupChatDao(ctx, "g1");
        group.insert(msg("7", 1, "42", "1", "a"));
        group.insert(msg("8", 2, "42", "2", "b"));
        // Group deletion goes by owner alone: owner 8's row in the same group stays.
        assertEquals(1, group.deleteMessages("7"));
        assertEquals(0, group.queryPage("7", Integer.MAX_VALUE, 1, 15).size());
        assertEquals(1, group.queryPage("8", Integer.MAX_VALUE, 1, 15).size());

        ChatListDao list = new ChatListDao(ctx);
        list.saveChat(push("42", "", 0));
        list.saveChat(push("43", "", 0));
        // Deleting one conversation keeps the owner's others.
        list.deleteChat("7", "42");
        assertEquals("43", list.getChats("7").get(0).mdBuid);
        assertEquals(1, list.getChats("7").size());
    }
}
