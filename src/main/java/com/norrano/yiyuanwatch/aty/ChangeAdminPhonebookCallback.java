/*
 * Receives the phonebook reply for the change-admin screen and fills ChangeAdminAty's phonebooks
 * list with the entries that may become admin. Both outcomes first dismiss the activity's progress
 * dialog. A result of "0" copies every entry except the one marked main. Any other result shows a
 * toast with the text ErrorMessages gives for the reason. When no candidate is left, a dialog is
 * shown whose button is handled by FinishOnClickListener.
 */
package com.norrano.yiyuanwatch.aty;

import android.text.TextUtils;
import android.widget.Toast;

import com.norrano.yiyuansdk.server.app.callback.AppCallback;
import com.norrano.yiyuansdk.server.app.entity.PhonebookEntity;
import com.norrano.yiyuanwatch.util.ErrorMessages;
import com.norrano.yiyuanwatch.widget.MessageDialog;

import java.util.List;

class ChangeAdminPhonebookCallback implements AppCallback<PhonebookEntity> {
    final ChangeAdminAty activity;

    ChangeAdminPhonebookCallback(ChangeAdminAty activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PhonebookEntity phonebookEntity) {
        // The dialog is dismissed before the null check, so a null reply still clears the spinner.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        if (phonebookEntity == null) {
            return;
        }

        if (TextUtils.equals(phonebookEntity.getResult(), "0")) {
            List<PhonebookEntity.Phonebook> phonebooks = phonebookEntity.getPhonebook();
            // the current main entry is not offered as a candidate
            for (PhonebookEntity.Phonebook p : phonebooks) {
                if (TextUtils.equals(p.getMain(), "1")) {
                    phonebooks.remove(p);
                    // The loop stops right after the removal, because continuing the for-each over
                    // the changed list would make its iterator fail. Only the first entry with
                    // main "1" is dropped.
                    break;
                }
            }
            // The list's contents are replaced in place rather than the list being swapped out, so
            // anything holding activity.phonebooks sees the new entries.
            activity.phonebooks.clear();
            activity.phonebooks.addAll(phonebooks);
            if (activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
            // For example, a reply that holds only the main entry leaves zero candidates, and this
            // dialog is shown.
            if (activity.phonebooks.size() == 0) {
                MessageDialog messageDialog = new MessageDialog(activity);
                messageDialog.setTitleText(activity.getString(2131689913));
                messageDialog.setMessageText(activity.getString(2131689825));
                messageDialog.setPositiveButton(activity.getString(2131689643), new FinishOnClickListener(this));
                messageDialog.show();
            }
        } else {
            String msg = ErrorMessages.getErrorMessage(activity, phonebookEntity.getReason());
            Toast.makeText(activity, "" + msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        throwable.printStackTrace();

        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }
}
