/*
 * Steps the 401k return rate input down, passing no step text to the base listener.
 */
package com.pelvelin.calculator;

/** Lowers the return rate by 0.5 %. */
class ReturnRateDownListener extends Calc401kStepListener {
    ReturnRateDownListener(Calculator401K calculator) {
        super(calculator, calculator.returnRateInput, null, false);
    }
}
