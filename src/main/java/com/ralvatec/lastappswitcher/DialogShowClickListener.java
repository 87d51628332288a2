/*
 * Dialog button listener that, on any click, asks the host to build a fresh dialog and shows it at
 * once.
 */
package com.ralvatec.lastappswitcher;

import android.content.DialogInterface;

class DialogShowClickListener implements DialogInterface.OnClickListener {

    final OptionsDialogHost host;

    DialogShowClickListener(OptionsDialogHost dialogHost){
        host = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.createDialog().show();
    }
}
