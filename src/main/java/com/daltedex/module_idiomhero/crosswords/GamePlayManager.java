/*
 * Builds a level from JSON into grid cells: idioms that cross share one Cell, and some cells are
 * blanks. It draws them as TextViews on WordMapGridLayout and supplies one answer piece per blank.
 * Call initData first, then initGameLand and initAnswerGrid. A tap on a piece or fillAnswer leads
 * to fill, which counts the idioms it completes for the combo, moves the selection to the next
 * empty blank and, when none is left, saves progress, signals "msg_finish_level" and opens
 * GameDoneActivity. mWrongCell blocks all input while a wrong piece is on show.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.crosswords.layout.WordMapGridLayout;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.daltedex.module_idiomhero.crosswords.view.AnswerGridAdapter;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one level: the board of crossing four-character idioms, its blanks and the answer pieces
 * that fill them. Levels are read from assets/idiom_levels.json (level N is entry N - 1).
 */
public class GamePlayManager {
    private static final String LEVEL_FILE = "idiom_levels.json";

    /**
     * renderCell uses these: cell colour for shown characters, white for an empty blank, amber for
     * the selected empty blank, green text for filled blanks; wrong pieces show in red.
     */
    private static final int COLOR_CELL = Color.parseColor("#F6E7C1");
    private static final int COLOR_BLANK = Color.WHITE;
    private static final int COLOR_SELECTED = Color.parseColor("#FFC94D");
    private static final int COLOR_TEXT = Color.parseColor("#5A2D0C");
    private static final int COLOR_FILLED = Color.parseColor("#2E7D32");
    private static final int COLOR_WRONG = Color.parseColor("#D32F2F");

    private Activity mActivity;
    private GamePlayListener mListener;
    /**
     * 1-based level number, as passed to initData and saved when the level is finished.
     */
    private int mLevel;
    private List<Idiom> mIdioms;
    /**
     * Kept in the order the level lists its blanks, which is also the order of the answer pieces.
     */
    private List<Cell> mBlanks = new ArrayList<>();
    /**
     * Key "x,y"; a cell where an across idiom and a down idiom cross is one Cell, so filling it
     * counts toward both.
     */
    private Map<String, Cell> mCells = new HashMap<>();
    /**
     * One past the largest column and row any idiom reaches; these size the board.
     */
    private int mColumns;
    private int mRows;

    /**
     * The empty blank the next piece goes into; null once every blank is filled.
     */
    private Cell mSelected;
    // The blank that shows a wrong piece until it goes back; taps wait meanwhile.
    private Cell mWrongCell;
    private AnswerGridAdapter mAnswerAdapter;
    /**
     * Number of idioms completed since the last clearCombo; a single fill can add more than one.
     */
    private int mCombo;

    public GamePlayManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * False when the level has no data. A new level also marks "msg_finish_level" false, so a
     * screen that starts observing it does not take the last level's finish for its own.
     */
    public boolean initData(int level) {
        // LiveData.setValue must run on the main thread, so initData has to be called there.
        LiveEventBus.get().with("msg_finish_level", Boolean.class).setValue(false);
        mLevel = level;
        String json = FileUtil.readAssetsFile(LEVEL_FILE, mActivity);
        if (json == null) {
            return false;
        }
        // The TypeToken keeps the generic List<Level> type that Gson needs to build Level objects
        // in place of plain maps.
        List<Level> levels = new Gson().fromJson(json, new TypeToken<List<Level>>() {
        }.getType());
        if (level < 1 || level > levels.size()) {
            TLog.i(GamePlayManager.class, "no data for level %d", level);
            return false;
        }
        Level data = levels.get(level - 1);
        mIdioms = data.idioms;
        // For "ABCD" across from (2,1), the cells are (2,1), (3,1), (4,1) and (5,1), so mColumns
        // becomes at least 6 and mRows at least 2; a down idiom passing (3,1) reuses that Cell.
        for (Idiom idiom : mIdioms) {
            for (int i = 0; i < idiom.word.length(); i++) {
                int x = idiom.across ? idiom.x + i : idiom.x;
                int y = idiom.across ? idiom.y : idiom.y + i;
                Cell cell = mCells.get(x + "," + y);
                if (cell == null) {
                    // substring(i, i + 1) takes one char, so each idiom character must be a single
                    // UTF-16 unit for the cells to line up.
                    cell = new Cell(idiom.word.substring(i, i + 1), x, y);
                    mCells.put(x + "," + y, cell);
                }
                idiom.cells.add(cell);
                mColumns = Math.max(mColumns, x + 1);
                mRows = Math.max(mRows, y + 1);
            }
        }
        // Each blank entry is [x, y] and must name a cell of some idiom, otherwise cell is null
        // here.
        for (int[] blank : data.blanks) {
            Cell cell = mCells.get(blank[0] + "," + blank[1]);
            cell.blank = true;
            mBlanks.add(cell);
        }
        mSelected = nextEmptyBlank();
        return true;
    }

    public void initGameLand(WordMapGridLayout gameLand) {
        gameLand.removeAllViews();
        gameLand.setGridSize(mColumns, mRows);
        for (final Cell cell : mCells.values()) {
            cell.view = new TextView(mActivity);
            cell.view.setGravity(Gravity.CENTER);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(cell.view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            cell.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty blank can be picked as the one the next piece goes into.
                    if (cell.blank && !cell.filled && mWrongCell == null) {
                        // The old selection is re-rendered as well so that its highlight goes
                        // away; renderCell ignores a null old.
                        Cell old = mSelected;
                        mSelected = cell;
                        renderCell(old);
                        renderCell(cell);
                    }
                }
            });
            gameLand.addCell(cell.view, cell.x, cell.y);
            // Renders at once, so blanks start empty and the first selected blank is already
            // highlighted.
            renderCell(cell);
        }
    }

    /**
     * The answer pieces are the blanks' characters, in the order the level lists its blanks.
     */
    public void initAnswerGrid(GridView answerGrid) {
        List<WordPiece> pieces = new ArrayList<>();
        for (Cell cell : mBlanks) {
            // Each piece carries its character and the position of the blank it came from; equal
            // characters give separate pieces.
            pieces.add(new WordPiece(cell.word, cell.x, cell.y));
        }
        mAnswerAdapter = new AnswerGridAdapter(mActivity, pieces);
        mAnswerAdapter.setItemClickListener(new AnswerGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index, WordPiece wordPiece) {
                onAnswerTap(index, (AnswerWordPiece) wordPiece);
            }
        });
        answerGrid.setAdapter(mAnswerAdapter);
    }

    public void setGamePlayListener(GamePlayListener listener) {
        mListener = listener;
    }

    /**
     * The hint: the selected blank gets its right character, taken from the answer pieces.
     */
    public void fillAnswer() {
        // Does nothing while no blank is selected, a wrong piece is showing, or the answer grid is
        // not built.
        if (mSelected == null || mWrongCell != null || mAnswerAdapter == null) {
            return;
        }
        for (int i = 0; i < mAnswerAdapter.getCount(); i++) {
            AnswerWordPiece piece = (AnswerWordPiece) mAnswerAdapter.getItem(i);
            // Any unused piece with the same character will do, not only the one made from this
            // blank; if none is left, the hint does nothing.
            if (!piece.isApplied() && piece.getWord().equals(mSelected.word)) {
                mAnswerAdapter.setApplied(i, true);
                fill(mSelected);
                return;
            }
        }
    }

    /**
     * Resets the combo and tells the listener, which gets 0.
     */
    public void clearCombo() {
        mCombo = 0;
        if (mListener != null) {
            mListener.onComboUpdate(0);
        }
    }

    /**
     * A piece is judged by its character alone, so two pieces with the same character can go into
     * either blank.
     */
    private void onAnswerTap(final int index, AnswerWordPiece piece) {
        if (piece.isApplied() || mSelected == null || mWrongCell != null) {
            return;
        }
        final Cell cell = mSelected;
        if (piece.getWord().equals(cell.word)) {
            mAnswerAdapter.setApplied(index, true);
            // The first right piece on level 1 turns the guide off for good by clearing both
            // flags, then asks the screen to hide it.
            if (mLevel == 1 && PrefUtil.getKeyBoolean(IdiomConstants.KEY_SHOW_GUIDE_MSG, true)) {
                PrefUtil.setKey(IdiomConstants.KEY_SHOW_GUIDE_MSG, false);
                PrefUtil.setKey(IdiomConstants.KEY_FIRST_SHAKE, false);
                if (mListener != null) {
                    mListener.hideGuide();
                }
            }
            fill(cell);
        } else {
            // The wrong piece shows in red for a moment, then goes back to the answer grid.
            mWrongCell = cell;
            // The piece counts as applied while it is on show, so it cannot be tapped again; after
            // 500 ms it is released and the blank is redrawn empty and still selected.
            mAnswerAdapter.setApplied(index, true);
            cell.view.setText(piece.getWord());
            cell.view.setTextColor(COLOR_WRONG);
            cell.view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWrongCell = null;
                    mAnswerAdapter.setApplied(index, false);
                    renderCell(cell);
                }
            }, 500);
        }
    }

    /**
     * Puts the right character in the blank; each idiom this completes raises the combo by one.
     */
    private void fill(Cell cell) {
        // filled is set before the loop so that isComplete already sees this cell; a crossing cell
        // that completes both idioms adds 2, taking a combo of 3 to 5.
        cell.filled = true;
        int completed = 0;
        for (Idiom idiom : mIdioms) {
            if (idiom.cells.contains(cell) && idiom.isComplete()) {
                completed++;
            }
        }
        // The next blank is chosen before rendering so that the new selection is drawn
        // highlighted; renderCell(null) after the last blank does nothing.
        mSelected = nextEmptyBlank();
        renderCell(cell);
        renderCell(mSelected);
        if (completed > 0) {
            mCombo += completed;
            if (mListener != null) {
                mListener.onComboUpdate(mCombo);
            }
        }
        if (mSelected == null) {
            finishLevel();
        }
    }

    private void finishLevel() {
        // The saved value is the level just finished; postValue may be called from any thread and
        // is delivered on the main thread.
        PrefUtil.setKey(IdiomConstants.KEY_FINISHED_LEVEL, mLevel);
        LiveEventBus.get().with("msg_finish_level", Boolean.class).postValue(true);
        ArrayList<String> idioms = new ArrayList<>();
        for (Idiom idiom : mIdioms) {
            idioms.add(idiom.word);
        }
        Intent intent = new Intent(mActivity, GameDoneActivity.class);
        intent.putExtra(GameDoneActivity.DONE_LEVEL, mLevel);
        intent.putStringArrayListExtra(GameDoneActivity.IDIOM_LIST, idioms);
        mActivity.startActivity(intent);
    }

    /**
     * The first empty blank in reading order (row by row), or null when all are filled.
     */
    private Cell nextEmptyBlank() {
        Cell next = null;
        for (Cell cell : mBlanks) {
            // For empty blanks at (3,2), (1,2) and (5,0), the result is (5,0), because a lower row
            // wins before any column comparison.
            if (!cell.filled && (next == null || cell.y < next.y || (cell.y == next.y && cell.x < next.x))) {
                next = cell;
            }
        }
        return next;
    }

    private void renderCell(Cell cell) {
        if (cell == null || cell.view == null) {
            return;
        }
        // Only an unfilled blank hides its character; filled blanks and ordinary cells show it.
        boolean empty = cell.blank && !cell.filled;
        cell.view.setText(empty ? "" : cell.word);
        cell.view.setTextColor(cell.blank ? COLOR_FILLED : COLOR_TEXT);
        cell.view.setBackgroundColor(!empty ? COLOR_CELL : cell == mSelected ? COLOR_SELECTED : COLOR_BLANK);
    }

    private static class Level {
        List<Idiom> idioms;
        /**
         * Each entry is an [x, y] pair naming a cell to blank out.
         */
        List<int[]> blanks;
    }

    /**
     * An idiom laid from (x, y) rightwards (across) or downwards.
     */
    private static class Idiom {
        String word;
        int x;
        int y;
        boolean across;
        /**
         * Transient so Gson skips it; initData fills it with the idiom's cells in reading order.
         */
        transient List<Cell> cells = new ArrayList<>();

        /**
         * True when none of the idiom's blanks is still empty; an idiom with no blanks counts as
         * complete.
         */
        boolean isComplete() {
            for (Cell cell : cells) {
                if (cell.blank && !cell.filled) {
                    return false;
                }
            }
            return true;
        }
    }

    private static class Cell {
        String word;
        int x;
        int y;
        /**
         * blank marks a cell that starts empty; filled becomes true once its right character is
         * placed, and view stays null until initGameLand.
         */
        boolean blank;
        boolean filled;
        TextView view;

        Cell(String word, int x, int y) {
            this.word = word;
            this.x = x;
            this.y = y;
        }
    }
}
