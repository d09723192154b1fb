/*
 * Steps the 401k years-until-retirement input up, passing the step text "1".
 */
package com.pelvelin.calculator;

/** Adds a year until retirement. */
class YearsUntilRetireUpListener extends Calc401kStepListener {
    YearsUntilRetireUpListener(Calculator401K calculator) {
        super(calculator, calculator.yearsUntilRetireInput, "1", true);
    }
}
