/*
 * ServiceStarter implementation whose onStart hook has no effect at all.
 */
package com.yy.httpproxy.service;

import android.content.Context;

public class NoOpServiceStarter implements ServiceStarter {

	@Override
	public void onStart(Context context) {
		// let's do nothing
	}

}
