/*
 * A text watcher that runs a given redraw action whenever the watched text changes; subclasses
 * only pick the action.
 */
package com.pelvelin.calculator.retirement;

import android.text.Editable;
import android.text.TextWatcher;

/** Redraws a retirement chart on every keystroke. */
class ChartRedrawWatcher implements TextWatcher {
  final Runnable redraw;

  ChartRedrawWatcher(Runnable redraw) {
    this.redraw = redraw;
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  /**
   * The new text is already in place here, so the redraw reads the current input.
   */
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    redraw.run();
  }

  public void afterTextChanged(Editable s) {}
}
