/* Stand-in for com.nightonke.boommenu.Piece.PiecePlaceEnum (the BoomMenu library, not served): how the button's dots sit. */
package com.nightonke.boommenu.Piece;

public enum PiecePlaceEnum {
    DOT_5_3
}
