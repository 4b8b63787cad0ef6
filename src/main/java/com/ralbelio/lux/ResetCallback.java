package com.ralbelio.lux;

import android.content.DialogInterface;

import java.util.List;

/**
 * Callback qe rifreskon listen pasi rivendoset.
 */
final class ResetCallback extends ResultCallback {

    final ConfirmClickListener owner;

    /**
     * Dialogu qe mbyllet pasi perfundon ngarkimi.
     */
    private final DialogInterface dialog;

    ResetCallback(ConfirmClickListener owner, DialogInterface dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Object result) {
        // shtetin aktual te aplikacioneve
        CompatModeList.loadModels(owner.owner.list,
                owner.owner.list.compatStore.filterInstalled((List) result));
        // The refresh is posted, but the dialog is dismissed right away on this callback's thread.
        owner.owner.list.runOnUiThread(new ResetRefreshRunnable(this));
        // hiqe dialogun
        dialog.dismiss();
    }
}
