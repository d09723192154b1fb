/*
 * Ties the contribution input to Calc401kStepListener with direction flag false;
 * ContributionUpListener differs only in that flag.
 */
package com.pelvelin.calculator;

/** Lowers the contribution by 0.5 %. */
class ContributionDownListener extends Calc401kStepListener {
    ContributionDownListener(Calculator401K calculator) {
        super(calculator, calculator.contributionInput, null, false);
    }
}
