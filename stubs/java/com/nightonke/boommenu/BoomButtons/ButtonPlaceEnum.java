/* Stand-in for com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum (the BoomMenu library, not served): where the boom buttons sit. */
package com.nightonke.boommenu.BoomButtons;

public enum ButtonPlaceEnum {
    SC_5_3
}
