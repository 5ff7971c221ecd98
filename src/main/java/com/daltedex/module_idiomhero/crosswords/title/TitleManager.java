package com.daltedex.module_idiomhero.crosswords.title;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * The player's title (江湖头衔). The titles, in rising order, are read from assets/title.json:
 * each one's name, the count of finished levels that reaches it and its hero folder under
 * lottie/hero/. The player holds the first title from the start and raises it one step at a
 * time; the index of the held title is kept in the prefs.
 */
public class TitleManager {
    private static final String KEY_TITLE_INDEX = "KEY_TITLE_INDEX";
    private static TitleManager sInstance;
    private final List<Title> mTitles;

    public static synchronized TitleManager getInstance() {
        if (sInstance == null) {
            sInstance = new TitleManager();
        }
        return sInstance;
    }

    private TitleManager() {
        String json = FileUtil.readAssetsFile("title.json", BaseUtil.getAppContext());
        mTitles = Arrays.asList(new Gson().fromJson(json, Title[].class));
    }

    public List<Title> getTitles() {
        return mTitles;
    }

    public int getCurrentIndex() {
        return PrefUtil.getKeyInt(KEY_TITLE_INDEX, 0);
    }

    public String getCurrentTitle() {
        return mTitles.get(getCurrentIndex()).name;
    }

    public String getHeroImagePath() {
        return mTitles.get(getCurrentIndex()).hero;
    }

    /**
     * True when there is a next title and the finished levels reach it.
     */
    public boolean canUpgrade(int finishedLevel) {
        int next = getCurrentIndex() + 1;
        return next < mTitles.size() && finishedLevel >= mTitles.get(next).level;
    }

    public void upgrade(int finishedLevel) {
        if (canUpgrade(finishedLevel)) {
            PrefUtil.setKey(KEY_TITLE_INDEX, getCurrentIndex() + 1);
        }
    }

    /**
     * Levels still to finish for the next title; 0 when there is none or it is already reached.
     */
    public int getToNextCount(int finishedLevel) {
        int next = getCurrentIndex() + 1;
        return next < mTitles.size() ? Math.max(0, mTitles.get(next).level - finishedLevel) : 0;
    }

    public static class Title {
        public String name;
        public int level;
        public String hero;
    }
}
