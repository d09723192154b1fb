/*
 * Ties the employer match input to Calc401kStepListener with direction flag true;
 * EmployerMatchDownListener differs only there.
 */
package com.pelvelin.calculator;

/** Raises the employer match by 0.5 %. */
class EmployerMatchUpListener extends Calc401kStepListener {
    EmployerMatchUpListener(Calculator401K calculator) {
        super(calculator, calculator.employerMatchInput, null, true);
    }
}
