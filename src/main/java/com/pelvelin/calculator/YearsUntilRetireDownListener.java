/*
 * Steps the 401k years-until-retirement input down, passing the step text "1" to the base
 * listener.
 */
package com.pelvelin.calculator;

/** Takes a year off the years until retirement. */
class YearsUntilRetireDownListener extends Calc401kStepListener {
    YearsUntilRetireDownListener(Calculator401K calculator) {
        super(calculator, calculator.yearsUntilRetireInput, "1", false);
    }
}
