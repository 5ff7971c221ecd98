package com.daltedex.module_idiomhero.crosswords;

/**
 * Tells the play screen what happened on the board.
 */
public interface GamePlayListener {
    void hideGuide();

    void onComboUpdate(int combo);
}
