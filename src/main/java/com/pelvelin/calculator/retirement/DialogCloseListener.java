/*
 * A do-nothing dialog button listener; its constructor ignores the calculator it is given.
 */
package com.pelvelin.calculator.retirement;

import android.content.DialogInterface;

/** Closes the error dialog; nothing else to do. */
class DialogCloseListener implements DialogInterface.OnClickListener {
  DialogCloseListener(AssetAllocationCalculator calculator) {}

  public void onClick(DialogInterface dialog, int which) {}
}
