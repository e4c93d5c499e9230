/* Stand-in for com.nightonke.boommenu.ButtonEnum (the BoomMenu library, not served): the kind of boom buttons. */
package com.nightonke.boommenu;

public enum ButtonEnum {
    SimpleCircle
}
