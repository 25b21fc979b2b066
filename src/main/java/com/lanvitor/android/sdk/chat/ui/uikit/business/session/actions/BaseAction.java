/*
 * Base class for input-panel actions. It holds the session container plus icon and title resource
 * ids for the panel entry. Subclasses implement onClick and send results through the container's
 * proxy. They can override onActivityResult, which does nothing by default.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.business.session.actions;

import android.app.Activity;
import android.content.Intent;

import chat.rocket.core.model.Message;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.module.Container;

public abstract class BaseAction {

	protected Container container;

	protected int iconResId;

	protected int titleId;

	protected BaseAction(Container container, int iconResId, int titleId) {
		this.container = container;
		this.iconResId = iconResId;
		this.titleId = titleId;
	}

	public abstract void onClick();

	public Activity getActivity() {
		return container.getActivity();
	}

	public int getIconResId() {
		return iconResId;
	}

	public int getTitleId() {
		return titleId;
	}

	public Container getContainer() {
		return container;
	}

	/**
	 * Sending always goes through the container's proxy, so the container must be non-null and
	 * attached.
	 */
	protected void sendMessage(Message message) {
		container.getProxy().sendMessage(message);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
