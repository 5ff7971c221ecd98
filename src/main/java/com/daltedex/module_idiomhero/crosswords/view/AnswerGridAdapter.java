/*
 * Drives a grid of answer tiles for the crossword screen. The constructor copies each supplied
 * WordPiece into an AnswerWordPiece marked not applied. getView draws each tile and hides it once
 * it is applied. Taps on visible tiles pass the position and piece to the registered listener, and
 * setApplied changes one tile's state and redraws the grid. While a first-shake preference is true
 * (its default), the tile showing one particular character also plays a scale animation.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.data.AnswerWordPiece;
import com.daltedex.module_idiomhero.crosswords.data.WordPiece;
import com.daltedex.module_idiomhero.utils.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class AnswerGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<AnswerWordPiece> mWordList;
    private OnItemClickListener mItemClickListener;

    private ScaleAnimation mScaleAnim;

    /**
     * Each piece is copied with its word and correct coordinates, so the applied flags kept here
     * never change the caller's WordPiece objects.
     */
    public AnswerGridAdapter(Context context, List<WordPiece> wordList) {
        this.mContext = context;
        mWordList = new ArrayList<>();
        for (WordPiece wordPiece : wordList) {
            AnswerWordPiece answerWordPiece = new AnswerWordPiece(wordPiece.getWord(), wordPiece.getCorrectX(), wordPiece.getCorrectY());
            answerWordPiece.setApplied(false);
            mWordList.add(answerWordPiece);
        }
    }

    @Override
    public int getCount() {
        return mWordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mWordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnswerViewHolder viewHolder;
        // View-holder pattern: a new tile view is inflated only when no recycled view is offered,
        // and its child views are cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_answer_piece, null);
            viewHolder = new AnswerViewHolder();
            viewHolder.wordContainer = convertView.findViewById(R.id.word_container);
            viewHolder.wordTv = convertView.findViewById(R.id.text_entity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AnswerViewHolder) convertView.getTag();
        }
        AnswerWordPiece wordPiece = mWordList.get(position);
        viewHolder.wordTv.setText(wordPiece.getWord());
        TextViewCompat.setAutoSizeTextTypeWithDefaults(viewHolder.wordTv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // Background and visibility are set on every bind because a recycled view may still carry
        // the state of another position.
        viewHolder.wordContainer.setBackgroundResource(R.drawable.idiom_box_05);
        // INVISIBLE rather than GONE keeps the used tile's cell, so the remaining tiles do not
        // shift in the grid.
        viewHolder.wordContainer.setVisibility(wordPiece.isApplied() ? View.INVISIBLE : View.VISIBLE);
        // The check uses the text just bound and the first-shake preference, which defaults to
        // true, so the animation keeps playing on that tile until the preference is stored as
        // false.
        if (viewHolder.wordTv.getText().toString().equals("到") && PrefUtil.getKeyBoolean(IdiomConstants.KEY_FIRST_SHAKE, true)) {
            mScaleAnim = AnimationUtil.initScaleAnim();
            if (mScaleAnim != null) {
                convertView.startAnimation(mScaleAnim);
            }
        }
        // The listener reads the piece from mWordList when the tap happens, so it reports the
        // tile's current data rather than a copy taken at bind time.
        if (!wordPiece.isApplied()) {
            viewHolder.wordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until setItemClickListener has been called.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position, mWordList.get(position));
                    }
                }
            });
        } else {
            viewHolder.wordContainer.setOnClickListener(null);
        }
        return convertView;
    }

    public class AnswerViewHolder {
        ViewGroup wordContainer;
        TextView wordTv;
    }

    /**
     * Out-of-range indexes are ignored without error; for example, index 5 in a list of 5 tiles
     * changes nothing and triggers no redraw.
     */
    public void setApplied(int index, boolean applied) {
        if (mWordList.size() > index && index >= 0) {
            mWordList.get(index).setApplied(applied);
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index, WordPiece wordPiece);
    }
}
