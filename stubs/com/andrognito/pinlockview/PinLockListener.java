/*
 * Stand-in for the PinLockView library's listener, which no registry here serves: the calls that
 * PinLockView makes as the PIN is typed.
 */
package com.andrognito.pinlockview;

public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
