/*
 * Shows every pet in PetManager's catalogue as a RecyclerView row, in reverse catalogue order, and
 * reports row and unlock-button taps to a PetListItemClickListener. Each row depends on two
 * inputs: the finished level, read once from preferences in the constructor and checked through
 * PetManager.canUnlock, and the owned pet ids passed to setMyPets. render uses these to pick one
 * of three states: locked by level, owned, or reachable but not owned. For that state it sets the
 * icon, status text, background, name and hint colours and click listeners.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PetListAdapter extends RecyclerView.Adapter {
    private Activity mAttachActivity;
    private LayoutInflater mInflater;
    private List<PetBean> mPets;
    /**
     * Read only in the constructor, so a level finished while this adapter lives does not change
     * any row until a new adapter is built.
     */
    private int mUserCurrentLevel;
    /**
     * Starts empty, so until setMyPets is called no pet renders as owned.
     */
    private ArrayList<Integer> myPets = new ArrayList<>();

    public PetListAdapter(Activity attachActivity) {
        mAttachActivity = attachActivity;
        ArrayList<PetBean> pets = PetManager.getInstance().getPets();
        // The list is copied before reversing, so PetManager's shared list keeps its catalogue
        // order; the last catalogue pet becomes position 0.
        mPets = new ArrayList<>(pets);
        Collections.reverse(mPets);
        mInflater = LayoutInflater.from(mAttachActivity);
        mUserCurrentLevel = PrefUtil.getKeyInt(IdiomConstants.KEY_FINISHED_LEVEL, 0);
    }

    /**
     * Replaces the owned ids with the given array. It does not notify the adapter, so rows already
     * bound keep their old state until they are rebound or the data set is refreshed.
     */
    public void setMyPets(int[] p_id_list){
        myPets.clear();
        for (int i = 0; i < p_id_list.length; i++) {
            myPets.add(p_id_list[i]);

        }

    }

    private PetListItemClickListener mListener;

    public void setListItemOnClick(PetListItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onItemClick gets (false, false) from a row locked by level, (true, true) from an owned row,
     * and (false, true) from a reachable unowned row.
     */
    public interface PetListItemClickListener {
        void onItemClick(PetBean bean, boolean isMine, boolean canUnlock);
        void onUnlockBtnClick(PetBean bean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pet, null);
        return new PetItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PetItemViewHolder) {
            ((PetItemViewHolder) holder).render(mPets.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mPets == null ? 0 : mPets.size();
    }

    public class PetItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemBg;
        private ImageView mIconPet;
        private StrokeGradientColorFontTextView mPetNickname;
        private TextView mStatus;
        private GradientTextView mHint;
        private View mUnlock;

        public PetItemViewHolder(View view) {

            super(view);
            mIconPet = view.findViewById(R.id.img_icon);
            mPetNickname = view.findViewById(R.id.icon_pet_name);
            mHint = view.findViewById(R.id.pethint);
            mUnlock = view.findViewById(R.id.img_unlock);
            mStatus = view.findViewById(R.id.tv_status);
            itemBg = view.findViewById(R.id.itembg);


            // Default colours for a fresh holder; render sets both the nickname and the hint
            // colours again in every state.
            mPetNickname.setFontTextColor(Color.parseColor("#ffffff"), Color.parseColor("#e3e3e3"));
            mHint.setStartColor(Color.parseColor("#000000"));
            mHint.setEndColor(Color.parseColor("#000000"));
        }

        /**
         * The level check runs first, so a pet the server lists as owned but whose level_index is
         * above the finished level still renders as locked. Because holders are recycled, each
         * branch sets visibility, background, colours and the row listener again, so nothing
         * carries over from the pet the holder showed before.
         */
        public void render(final PetBean petBean) {
            if (petBean == null) {
                return;
            }
            boolean canUnLock = PetManager.getInstance().canUnlock(mUserCurrentLevel, petBean.getPet_id());
            try {
                //未解锁
                if (!canUnLock) {
                    // The stored path loses its first character before it is opened from assets.
                    // The locked and unowned states load the dark icon; only the owned state loads
                    // the normal one.
                    InputStream isa = mAttachActivity.getResources().getAssets()
                            .open(petBean.getIcon_pet_dark().substring(1));
                    mPetNickname.setFontTextColor(Color.parseColor("#ffffff"),Color.parseColor("#e3e3e3")); //渐变
                    mIconPet.setImageBitmap(BitmapFactory.decodeStream(isa));
                    isa.close();
                    mUnlock.setVisibility(View.GONE);
                    // Puts the pet's level_index into the unlock text; for example, level_index 12
                    // gives 第12关解锁.
                    mStatus.setText(String.format("第%s关解锁", petBean.getLevel_index()));
                    mStatus.setTextColor(Color.parseColor("#345f59"));
                    mStatus.setVisibility(View.VISIBLE);
                    itemBg.setBackgroundResource(R.drawable.idiom_pet_list_bg_02);
                    mPetNickname.setBorderColor(R.color.idiom_petinfo_nicknamebordercolor2);

                    mHint.setStartColor(Color.parseColor("#000000"));
                    mHint.setEndColor(Color.parseColor("#000000"));
                    mHint.setIsShadow(false);

                    itemBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(petBean, false,canUnLock);
                            }

                        }
                    });
                }
                else if(myPets != null && myPets.contains(petBean.getPet_id())){
                    mUnlock.setVisibility(View.GONE);
                    mStatus.setText("已拥有");
                    mStatus.setVisibility(View.VISIBLE);

                    mStatus.setTextColor(Color.parseColor("#ffffff"));
                    itemBg.setBackgroundResource(R.drawable.idiom_pet_list_bg_01);

                    mPetNickname.setFontTextColor(Color.parseColor("#ffffff"),Color.parseColor("#7fe0cc")); //渐变
                    mPetNickname.setBorderColor(R.color.idiom_petinfo_nicknamebordercolor1);

                    mHint.setEndColor(Color.parseColor("#ffc951"));
                    mHint.setStartColor( Color.parseColor("#ffffff"));
                    mHint.setIsShadow(true);
                    InputStream isa = mAttachActivity.getResources().getAssets()
                            .open(petBean.getIcon_pet().substring(1));

                    mIconPet.setImageBitmap(BitmapFactory.decodeStream(isa));
                    isa.close();

                    itemBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(petBean, true,canUnLock);
                            }

                        }
                    });
                }
                else {
                    // Only this state shows the unlock button and sets its listener; the other two
                    // states hide it, so a listener left from an earlier bind cannot be tapped.
                    mUnlock.setVisibility(View.VISIBLE);
                    mStatus.setVisibility(View.GONE);

                    InputStream isa = mAttachActivity.getResources().getAssets()
                            .open(petBean.getIcon_pet_dark().substring(1));
                    mIconPet.setImageBitmap(BitmapFactory.decodeStream(isa));
                    isa.close();

                    itemBg.setBackgroundResource(R.drawable.idiom_pet_list_bg_02);
                    mPetNickname.setFontTextColor(Color.parseColor("#ffffff"),Color.parseColor("#e3e3e3")); //渐变
                    mPetNickname.setBorderColor(R.color.idiom_petinfo_nicknamebordercolor2);

                    mHint.setStartColor(Color.parseColor("#000000"));
                    mHint.setEndColor(Color.parseColor("#000000"));
                    mHint.setIsShadow(false);

                    itemBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(petBean, false, canUnLock);
                            }

                        }
                    });

                    mUnlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onUnlockBtnClick(petBean);
                            }
                        }
                    });
                }


            } catch (IOException e) {
                // Reached when an asset fails to open or close. The icon is cleared, and any steps
                // after the failing line in that branch are skipped for this bind, including its
                // click listener; the name and hint below are still set.
                e.printStackTrace();
                mIconPet.setImageBitmap(null);
            }

            mPetNickname.setText(petBean.getPet_nickname());
            mHint.setText(petBean.getUnlock_hint());


        }
    }
}
