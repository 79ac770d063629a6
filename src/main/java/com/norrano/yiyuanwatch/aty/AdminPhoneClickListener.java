package com.norrano.yiyuanwatch.aty;

import android.content.DialogInterface;

import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;

/**
 * Dialog button handler that passes the chosen entry's phone number to
 * ChangeAdminAty.changeAdmin. The button index (which) is ignored.
 */
class AdminPhoneClickListener implements DialogInterface.OnClickListener {
    final ChangeAdminAty aty;
    final PhonebookEntity.Phonebook phonebook;

    AdminPhoneClickListener(ChangeAdminAty aty, PhonebookEntity.Phonebook phonebook) {
        this.aty = aty;
        this.phonebook = phonebook;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, int which) {
        aty.changeAdmin(phonebook.getPhone());
    }
}
