/*
 * Steps the 401k return rate input up, passing no step text to the base listener.
 */
package com.pelvelin.calculator;

/** Raises the return rate by 0.5 %. */
class ReturnRateUpListener extends Calc401kStepListener {
    ReturnRateUpListener(Calculator401K calculator) {
        super(calculator, calculator.returnRateInput, null, true);
    }
}
