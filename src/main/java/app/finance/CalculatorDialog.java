/*
 * A keypad dialog edits a copy of a caller's EditText text, evaluates it on equals or OK, and
 * writes the result back. Each keypad button goes to onClick, which either inserts the button's
 * label at the caret or runs an action. Every edit of the display passes through a TextWatcher
 * that replaces the text with the output of Calculator.r. Evaluation turns the × and ÷ signs into
 * * and /, strips commas, and hands the string to ExpressionEvaluator. The resultShown flag, set
 * by equals, lets the next backspace clear the whole display.
 */
package app.finance;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.calculator3.Calculator;
import com.pelvelin.calculator.R;

import expression.ExpressionEvaluator;

/**
 * All views are looked up in onCreate, so every handler and the watcher assume onCreate has
 * already run.
 */
class CalculatorDialog extends Dialog implements View.OnClickListener {

    /**
     * The dialog reads its starting text from this field in onCreate and overwrites it with each
     * evaluated result. The caller keeps ownership of it.
     */
    private EditText sourceEdit;
    private Context context;
    public CalculatorDialog(Context context, EditText sourceEdit) {
        super(context);
        this.sourceEdit = sourceEdit;
        this.context = context;

    }

    private final TextWatcher textWatcher = new TextWatcher() {
        // prevents re-entry while the display text is being replaced
        boolean updating;
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override public void afterTextChanged(Editable s) {
            // Setting the display text below fires this watcher again. The updating flag makes
            // that nested call return at once, so the rewrite runs once per edit.
            if (updating) {
                return;
            }
            updating = true;
            String updated = Calculator.r(s.toString());
            display.setText(updated);
            // Puts the caret after the rewritten text, so the next typed label is inserted at the
            // end.
            display.setSelection(updated.length());
            updating = false;
        }
    };

    /**
     * Evaluates the display text and, on success, shows the formatted result and copies it to
     * sourceEdit. An exception is printed and skips the remaining writes. The method returns true
     * in every case, so the OK branch dismisses even when the expression fails.
     */
    private boolean evaluate() {
        try {
            String text = display.getText().toString();
            char[] oldChars = new char[]{'\u00d7', '\u00f7'};
            char[] newChars = new char[]{'*', '/'};
            // Maps the display's × and ÷ signs to the * and / the evaluator takes. The two
            // replacements are independent, so the loop's order has no effect.
            for (int i = 1; i >= 0; i--) {
                text = text.replace(oldChars[i], newChars[i]);
            }
            // Commas are dropped before evaluation, so a display of 1,200÷4 reaches the evaluator
            // as 1200/4.
            String tmpResult = text.replaceAll(",", "");
            tmpResult = AppUtils.formatGrouped(new ExpressionEvaluator().evaluate(tmpResult));
            // This setText passes through the TextWatcher, so the display shows the Calculator.r
            // form of the result. sourceEdit receives the formatted result as it is.
            display.setText(tmpResult);
            display.setSelection(tmpResult.length());
            sourceEdit.setText(tmpResult);
        } catch (Exception e) { e.printStackTrace(); }
        return true;
    }

    @Override public void onBackPressed() {
        if (isShowing()) {
        }
    }

    /**
     * Buttons with their own ids run actions. Every other registered button falls to the default
     * branch and types its label.
     */
    @Override public void onClick(View source) {
        switch (source.getId()) {
            case R.id.button_equals:
                // Marks the display as holding a result, so a following backspace clears it
                // instead of editing it.
                resultShown = evaluate();
                break;
            case R.id.cancel:
                cancel();
                break;
            case R.id.ok:
                if (evaluate()) {
                    dismiss();
                }
                break;
            case R.id.backspace:
                // With no selection, one character before the caret is deleted: text 12+3 with the
                // caret at 4 becomes 12+. With a selection, the selected range is deleted. A caret
                // at 0 deletes nothing.
                if (display.getSelectionEnd() > 0) {
                    display.getText().delete(display.getSelectionStart() == display.getSelectionEnd() ? display.getSelectionEnd() - 1 : display.getSelectionStart(), display.getSelectionEnd());
                } if (resultShown) {
                    // After equals, backspace empties the whole display, on top of the
                    // single-character delete above.
                    display.setText(null);
                }
                resultShown = false;
                break;
            default:
                // The label is inserted at the selection start. A selected range is not replaced,
                // and the new text goes before it.
                String operation = ((Button) source).getText().toString();
                int cursor = display.getSelectionStart();
                display.getText().insert(cursor, operation);
                resultShown = false;
                break;
        }
    }

    /**
     * Builds the view, seeds the display from sourceEdit and wires every button to onClick. The
     * text is set before the watcher is added, so the starting value is shown as it is and is not
     * rewritten by Calculator.r until the first edit.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unitcalculatorpad);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        display = (EditText) findViewById(R.id.display);
        final String stringValue = sourceEdit.getText().toString();
        display.setText(stringValue);
        display.setSelection(stringValue.length());
        display.addTextChangedListener(textWatcher);
        digit1 = (Button) findViewById(R.id.one);
        digit2 = (Button) findViewById(R.id.two);
        digit3 = (Button) findViewById(R.id.three);
        digit4 = (Button) findViewById(R.id.four);
        digit5 = (Button) findViewById(R.id.five);
        digit6 = (Button) findViewById(R.id.six);
        digit7 = (Button) findViewById(R.id.seven);
        digit8 = (Button) findViewById(R.id.eight);
        digit9 = (Button) findViewById(R.id.nine);
        digit0 = (Button) findViewById(R.id.zero);
        clearButton = (Button) findViewById(R.id.clear);
        minusButton = (Button) findViewById(R.id.minus);
        divideButton = (Button) findViewById(R.id.divide);
        multiplyButton = (Button) findViewById(R.id.multiply);
        percentButton = (Button) findViewById(R.id.percent);
        equalsButton = (Button) findViewById(R.id.button_equals);
        digit1.setOnClickListener(this);
        digit2.setOnClickListener(this);
        digit3.setOnClickListener(this);
        digit4.setOnClickListener(this);
        digit5.setOnClickListener(this);
        digit6.setOnClickListener(this);
        digit7.setOnClickListener(this);
        digit8.setOnClickListener(this);
        digit9.setOnClickListener(this);
        digit0.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        percentButton.setOnClickListener(this);
        equalsButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backspaceButton = (ImageView) findViewById(R.id.backspace);
        backspaceButton.setOnClickListener(this);
        // A long press on backspace empties the display in one step and leaves resultShown as it
        // was.
        backspaceButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override public boolean onLongClick(View v) {
                    display.setText(null);
                    return true;
                }
        });

    }

    /**
     * Back cancels the dialog like the cancel button does. Search and home keys are consumed here,
     * and other keys get the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_HOME:
                return true;

            case KeyEvent.KEYCODE_BACK:
                cancel();
                return true;

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private EditText display;

    private Button digit7;
    private Button digit8;
    private Button digit9;
    private Button minusButton;

    private Button digit4;
    private Button digit5;
    private Button digit6;
    private Button multiplyButton;

    private Button digit1;
    private Button digit2;
    private Button digit3;
    private Button divideButton;

    private Button digit0;
    private Button percentButton;

    private ImageView backspaceButton;
    private Button clearButton;
    private Button equalsButton;
    private Button cancelButton;
    private Button okButton;
    /**
     * True from an equals press until the next backspace or typed button. Only the backspace
     * branch reads it.
     */
    boolean resultShown = false;
}
