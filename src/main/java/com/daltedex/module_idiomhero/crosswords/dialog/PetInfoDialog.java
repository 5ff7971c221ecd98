/*
 * Shows one pet's name, unlock hint and picture in one of three states: locked until a level,
 * ready to unlock, or owned. The locked and ready states show a dark still icon loaded from
 * assets. The owned state clears the icon and plays the pet's looping Lottie animation. The close
 * and unlock buttons forward their clicks to one listener, which tells them apart by the view.
 * unlockSuccess switches an open dialog to the owned state.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;

import java.io.InputStream;

public class PetInfoDialog extends Dialog {
    private PetBean           mModel;
    private Activity          mActivity;
    /**
     * isMyPet matters only when mCanUnlock is true; when mCanUnlock is false, the locked state
     * wins.
     */
    private boolean           isMyPet, mCanUnlock;
    private StrokeGradientColorFontTextView petName;
    private ImageView         petImg, unlock;
    private LottieAnimationView petLottie;
    private GradientTextView   petSkill;
    private TextView           txtUnlock;
    private View.OnClickListener mListener;

    public PetInfoDialog(Activity context, PetBean model, boolean isMyPet, boolean canUnlock) {
        super(context, R.style.dialog_scale);
        mActivity = context;
        mModel = model;
        this.isMyPet = isMyPet;
        mCanUnlock = canUnlock;
        init();
    }

    /**
     * Centres the window and stretches it to the full screen width, letting the height follow the
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = displayMetrics.widthPixels;
        this.getWindow().setAttributes(lp);
    }

    /**
     * One listener serves both buttons; compare the clicked view's id to tell close from unlock.
     */
    public void setClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Mirrors the owned branch of init: hides the unlock button, shows the owned text and swaps
     * the still icon for the pet's animation, read from images and data.json under the Lottie
     * path.
     */
    public void unlockSuccess() {
        unlock.setVisibility(View.GONE);
        txtUnlock.setVisibility(View.VISIBLE);
        txtUnlock.setText("· 已拥有 ·");
        petImg.setImageBitmap(null);
        petLottie.setVisibility(View.VISIBLE);
        petLottie.setImageAssetsFolder(String.format("%s/images", mModel.getLottie_path()));
        petLottie.setAnimation(String.format("%s/data.json", mModel.getLottie_path()));
        petLottie.loop(true);
        petLottie.playAnimation();
    }

    private void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_petinfo, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        petName = contentView.findViewById(R.id.petname);
        petImg = contentView.findViewById(R.id.petimg);
        petSkill = contentView.findViewById(R.id.petskill);
        petLottie = contentView.findViewById(R.id.petlottie);

        ImageView close = contentView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before forwarding, unlike the unlock button, which leaves the dialog
                // open.
                dismiss();
                if (mListener != null)  mListener.onClick(v);
            }
        });

        unlock = contentView.findViewById(R.id.img_unlock);
        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(v);
            }
        });
        txtUnlock = contentView.findViewById(R.id.txtunlockhit);
        try {
            if (!mCanUnlock) {
                unlock.setVisibility(View.GONE);
                txtUnlock.setVisibility(View.VISIBLE);
                // Shows the level index from the model in the unlock-at-level text.
                txtUnlock.setText(String.format("· 第%s关解锁 ·", mModel.getLevel_index()));
                // Drops the first character of the stored icon path before opening it from the APK
                // assets; the stream is closed after decoding.
                InputStream is = mActivity.getResources().getAssets().open(mModel.getIcon_pet_dark().substring(1));
                petImg.setImageBitmap(BitmapFactory.decodeStream(is));
                is.close();
                petLottie.setVisibility(View.GONE);
            } else {
                // With unlocking allowed, an owned pet animates, and an unowned one shows the
                // unlock button over the dark icon.
                if (isMyPet) {
                    unlock.setVisibility(View.GONE);
                    txtUnlock.setVisibility(View.VISIBLE);
                    txtUnlock.setText("· 已拥有 ·");
                    petImg.setImageBitmap(null);
                    petLottie.setVisibility(View.VISIBLE);
                    petLottie.setImageAssetsFolder(String.format("%s/images", mModel.getLottie_path()));
                    petLottie.setAnimation(String.format("%s/data.json", mModel.getLottie_path()));
                    petLottie.loop(true);
                    petLottie.playAnimation();
                } else {
                    unlock.setVisibility(View.VISIBLE);
                    txtUnlock.setVisibility(View.GONE);
                    InputStream is = mActivity.getResources().getAssets().open(mModel.getIcon_pet_dark().substring(1));
                    petImg.setImageBitmap(BitmapFactory.decodeStream(is));
                    is.close();
                    petLottie.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
        // Any exception from opening or decoding the icon skips the rest of that branch, but the
        // name and hint below are still set.
        petName.setText(mModel.getPet_nickname());
        petSkill.setText(mModel.getUnlock_hint());
    }
}
