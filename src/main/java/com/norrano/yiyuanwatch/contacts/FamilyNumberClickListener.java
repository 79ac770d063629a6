/*
 * Dialog button handler that opens FunctionAty on the family-number function for the contact whose
 * IMEI was given when the listener was built.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.norrano.yiyuansdk.server.app.entity.ObjectEntity;
import com.norrano.yiyuanwatch.aty.FunctionAty;
import com.norrano.yiyuanwatch.util.FunctionMenu;

class FamilyNumberClickListener implements android.content.DialogInterface.OnClickListener
{
	final ContactsFragment fragment;
	final String imei;

	FamilyNumberClickListener(ContactsFragment fragment, String imei)
	{
		this.fragment = fragment;
		this.imei = imei;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		// The loop does not stop at a match, so every contact sharing the IMEI starts its own
		// FunctionAty; with no match nothing happens.
		for (int j = 0; j < fragment.contacts.size(); j++)
		{
			if (TextUtils.equals(fragment.contacts.get(j).getImei(), imei))
			{
				ObjectEntity.Contact contact = fragment.contacts.get(j);
				Intent intent = new Intent(fragment.getActivity(), FunctionAty.class);
				// The contact goes in as the "contact" extra, and the action is the code of
				// FunctionMenu.Kind.FAMILY_NUMBER.
				intent.putExtra("contact", contact);
				intent.putExtra("action", FunctionMenu.Kind.FAMILY_NUMBER.getCode());
				fragment.startActivity(intent);
			}
		}
	}
}
