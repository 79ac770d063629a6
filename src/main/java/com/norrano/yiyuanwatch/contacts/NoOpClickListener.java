/*
 * Dialog click handler that does nothing with the click or with the ContactsFragment it is given.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener
{
	final ContactsFragment fragment;

	NoOpClickListener(ContactsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// nothing
	}
}
