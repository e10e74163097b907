/*
 * Runnable that calls APPWebActivity.deleteGroupHistory with owner.activity and the groupId
 * captured when it was built.
 */
package com.ts.wby.ui;

final class GroupHistoryDeleteTask implements Runnable {
	
	final APPWebActivity.JavaScriptInterfaceImage owner;
	
	private final String groupId;
	
	GroupHistoryDeleteTask(APPWebActivity.JavaScriptInterfaceImage owner, String groupId) {
		this.owner = owner;
		this.groupId = groupId;
	}

	@Override
	public final void run() {
		APPWebActivity.deleteGroupHistory(owner.activity, groupId);
	}
}
