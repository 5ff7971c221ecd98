package com.daltedex.module_idiomhero.crosswords.data;

/**
 * One character of the board and the cell (column x, row y) it belongs to.
 */
public class WordPiece {
    private String word;
    private int correctX;
    private int correctY;

    public WordPiece(String word, int correctX, int correctY) {
        this.word = word;
        this.correctX = correctX;
        this.correctY = correctY;
    }

    public String getWord() {
        return word;
    }

    public int getCorrectX() {
        return correctX;
    }

    public int getCorrectY() {
        return correctY;
    }
}
