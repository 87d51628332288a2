/*
 * Dialog button listener that ignores which dialog and button fired and always hands off to the
 * host's handleDialogChoice.
 */
package com.ralvatec.lastappswitcher;

import android.content.DialogInterface;

class DialogNeutralClickListener implements DialogInterface.OnClickListener {

    final OptionsDialogHost host;

    DialogNeutralClickListener(OptionsDialogHost dialogHost){
        host = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.handleDialogChoice();
    }
}
