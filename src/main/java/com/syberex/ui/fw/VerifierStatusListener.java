package com.syberex.ui.fw;

/**
 * Told by an AbstractValidator whether the value it checks passed.
 */
public interface VerifierStatusListener {

    /**
     * The checked value is not valid.
     */
    void validateFailed();

    /**
     * The checked value is valid.
     */
    void validatePassed();

    /**
     * The checked data changed.
     */
    void changeData(Object newData);
}
