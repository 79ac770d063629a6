/*
 * Opens the image-selection screen for the popup item tapped in SettingsFragment, passing the item
 * position as "type" along with the fragment's ownContact, then dismisses the popup.
 */
package com.norrano.yiyuanwatch.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norrano.yiyuanwatch.aty.SelectImageAty;

class PopupItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsFragment fragment;

    PopupItemClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view,
                            int position, long id) {
        Intent intent = new Intent(fragment.getActivity(),
                SelectImageAty.class);
        // position is the index into the popup's two-item adapter, so it is 0 or 1.
        intent.putExtra("type", position);
        intent.putExtra("contact", fragment.ownContact);
        fragment.startActivity(intent);
        fragment.popupMenu.dismiss();
    }
}
