/*
 * Stand-in for com.nightonke.boommenu.BoomButtons.SimpleCircleButton (the BoomMenu library, not
 * served): a round button with an image, described by its Builder.
 */
package com.nightonke.boommenu.BoomButtons;

public final class SimpleCircleButton {

    private SimpleCircleButton() {
    }

    public static class Builder {

        /** Read by BoomMenuButton when it shows the button. */
        public int normalImageRes;
        public OnBMClickListener listener;

        public Builder normalImageRes(int imageRes) {
            normalImageRes = imageRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
