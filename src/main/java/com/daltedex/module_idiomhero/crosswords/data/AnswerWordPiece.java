package com.daltedex.module_idiomhero.crosswords.data;

/**
 * An answer piece below the board; applied once it sits in a blank.
 */
public class AnswerWordPiece extends WordPiece {
    private boolean applied;

    public AnswerWordPiece(String word, int correctX, int correctY) {
        super(word, correctX, correctY);
    }

    public boolean isApplied() {
        return applied;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}
