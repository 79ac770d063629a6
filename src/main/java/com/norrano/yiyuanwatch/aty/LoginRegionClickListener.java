/*
 * Dialog button handler that opens RegionSelectAty from LoginAty with request code 1, so the
 * result comes back to LoginAty's onActivityResult.
 */
package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;
import android.content.Intent;

class LoginRegionClickListener implements DialogInterface.OnClickListener
{
	final LoginAty login;
	LoginRegionClickListener(LoginAty login)
	{
		this.login = login;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		login.startActivityForResult(new Intent(login, RegionSelectAty.class), 1);
	}
}
