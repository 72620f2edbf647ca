/*
 * Stand-in for the PinLockView library's keypad, which no registry here serves: keys 1-9, 0 and
 * a delete key for a four-digit PIN. Each key updates the attached dots and tells the listener.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {

    /**
     * Fixed at four: the constructor reads no layout attributes and there is no setter, while the
     * library's keypad takes its PIN length, four by default, from a layout attribute or
     * setPinLength.
     */
    static final int PIN_LENGTH = 4;
    private static final String DELETE = "DEL";
    private static final String[][] KEYS = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE}};

    private String pin = "";
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(context);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    public void resetPinLockView() {
        pin = "";
        showLength();
    }

    private void onKey(String key) {
        if (key.equals(DELETE)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin += key;
        } else {
            return;
        }
        showLength();
        if (pinLockListener == null) {
            return;
        }
        pinLockListener.onPinChange(pin.length(), pin);
        if (pin.length() == PIN_LENGTH) {
            pinLockListener.onComplete(pin);
        } else if (pin.isEmpty()) {
            pinLockListener.onEmpty();
        }
    }

    private void showLength() {
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
    }
}
