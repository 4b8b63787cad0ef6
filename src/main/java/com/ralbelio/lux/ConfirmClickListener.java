package com.ralbelio.lux;

import android.content.DialogInterface;

/**
 * Confirmation listener
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ListButtonClickListener owner;

    ConfirmClickListener(ListButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // rivendos listen
        owner.list.compatStore.reset();
        // shfaq dialogun e progresit
        owner.list.progressDialog.show();
        // ngarko aplikacionet e installuara
        InstalledAppsCache
            .startLoad(owner.list.getApplicationContext(),
                    new ResetCallback(this, dialog));
    }
}
