/*
 * Ties the contribution input to Calc401kStepListener with direction flag true;
 * ContributionDownListener differs only in that flag.
 */
package com.pelvelin.calculator;

/** Raises the contribution by 0.5 %. */
class ContributionUpListener extends Calc401kStepListener {
    ContributionUpListener(Calculator401K calculator) {
        super(calculator, calculator.contributionInput, null, true);
    }
}
