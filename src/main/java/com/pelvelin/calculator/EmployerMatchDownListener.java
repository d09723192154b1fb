/*
 * Ties the employer match input to Calc401kStepListener with direction flag false;
 * EmployerMatchUpListener differs only there.
 */
package com.pelvelin.calculator;

/** Lowers the employer match by 0.5 %. */
class EmployerMatchDownListener extends Calc401kStepListener {
    EmployerMatchDownListener(Calculator401K calculator) {
        super(calculator, calculator.employerMatchInput, null, false);
    }
}
