/*
 * Shows the player's HP against the default maximum, with a countdown to the next point, and
 * offers a reward video for more HP. The constructor builds the views and queries HP at once. Each
 * successful reply stores the model and restarts the countdown, and the countdown's finish queries
 * HP again. Closing the video dismisses the dialog and notifies the AdCloseCallback, while a
 * failed video only reports the error. Dismiss tears down both the ad helper and the timer.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.RewardVideoAdHelper;
import com.daltedex.module_idiomhero.commercial.listener.IVideoRewardCallback;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.TicketTimeCountRefresh;

import java.util.List;

public class AddHpDialog extends Dialog {
    /**
     * Replaced by each successful HP query; setupTimeCountDown reads it.
     */
    private UserHpModel     mHpModel;
    private Activity        mActivity;
    private StrokeGradientColorFontTextView mHpCount;
    private TextView        mCountDownText;
    private ImageView       mGetHpBtn;
    private ImageView       mCloseBtn;
    private RewardVideoAdHelper mAdHelper;
    private String          strTimeCount;
    private TicketTimeCountRefresh mRefresh;

    private AdCloseCallback mCallback;

    public AddHpDialog(Activity context, UserHpModel hpModel) {
        super(context, R.style.dialog_scale);
        mActivity = context;
        mHpModel = hpModel;
        init();
        getUserHP();
    }

    private void setupTimeCountDown() {
        if (mHpModel == null)
            return;

        mHpCount.setText(mHpModel.getCur_hp() + " / " + mHpModel.getDefault_hp());
        // With HP at or above the default, no timer starts and the full message is shown.
        if (mHpModel.cur_hp >= mHpModel.default_hp) {
            mCountDownText.setText("您的体力值已满");
            return;
        }

        // Recovery period in seconds; the constant is used when the model gives zero or a negative
        // value.
        long countDown;
        if (mHpModel.hp_recover_time > 0) {
            countDown = mHpModel.hp_recover_time;
        } else {
            countDown = IdiomConstants.DEFAULT_TICKET_COUNTTIME_MIN;
        }
        // Seconds left until the next point: the gap to full recovery modulo one period. For
        // example, a gap of 700 with a period of 300 gives 100, and a gap of 600 gives 0, which
        // becomes a full 300.
        long interval = (mHpModel.recover_ts - mHpModel.cur_ts) % countDown;
        if (interval == 0) {
            interval = countDown;
        }
        // Milliseconds in total, ticking once a second.
        mRefresh = new TicketTimeCountRefresh(interval * 1000, 1000);
        mRefresh.setOnTicketCallBack(new TicketTimeCountRefresh.TicketTimerCallBack() {
            @Override
            public void onTick(String time) {
                if (!TextUtils.isEmpty(time)) {
                    // Expects the tick text split by a colon into minutes, then seconds.
                    strTimeCount = String.format("%s分%s秒", time.split(":")[0], time.split(":")[1]);
                    mCountDownText.setText(String.format(mActivity.getString(R.string.idiom_hp_count_down_text), strTimeCount));
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, HP is queried again. A successful reply restarts the
                // countdown, so the loop continues until HP is full or the dialog is dismissed.
                getUserHP();
            }
        });
        mRefresh.start();
    }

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

    private void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_hp, null);
        setContentView(contentView);
        // Neither back nor an outside touch closes it; the close button and a closed reward video
        // are the ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mHpCount = contentView.findViewById(R.id.hp_count);
        mCountDownText = contentView.findViewById(R.id.count_down_text);
        mGetHpBtn = contentView.findViewById(R.id.get_hp_btn);
        mCloseBtn = contentView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                dismiss();
            }
        });

        // Placeholder until the first HP reply arrives.
        mHpCount.setText("-/-");
        mHpCount.setFontTextColor(mActivity.getResources().getColor(R.color.idiom_level_name_start), mActivity.getResources().getColor(R.color.idiom_level_name_end));
        mHpCount.setBorderColor(R.color.idiom_level_name_border);

        // The helper is bound to the add-HP reward slot and reports through the callbacks set
        // below.
        mAdHelper = new RewardVideoAdHelper(mActivity, AdConstants.AD_ADD_HP_REWARD_TU);
        mAdHelper.setCallback(new IVideoRewardCallback() {

            @Override
            public void onVideoFull(View adView, List list) {

            }

            @Override
            public void onVideoClosed(View adView, List list) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onVideoClosed();
                }
            }

            @Override
            public void onVideoFailed(View adView, List list) {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });

        mGetHpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                // Starts the reward video; its outcome arrives through the callbacks set above.
                mAdHelper.startRewardAD(mGetHpBtn, null);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismiss destroys the ad helper, including the dismiss after a video closes, and
        // stops the countdown.
        if (mAdHelper != null) {
            mAdHelper.onDestroy();
        }
        if (mRefresh != null) {
            mRefresh.cancel();
        }
    }

    /**
     * Optional; when unset, video close and failure cause only the dismiss.
     */
    public void setCallback(AdCloseCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Queries HP from the service asynchronously; a failed query is ignored, leaving the current
     * text and starting no new countdown.
     */
    private void getUserHP() {
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {

            @Override
            public void onError(CooHttpException e) {
            }

            @Override
            public void onSuccess(UserHpModel model) {
                // A reply that comes after the dismiss starts no countdown.
                if (!isShowing()) {
                    return;
                }
                // Because the reply is dropped while the dialog is not showing, a reply that
                // arrives before show leaves the placeholder.
                mHpModel = model;
                setupTimeCountDown();
            }
        });
    }

    /**
     * Lets the caller act after the reward video closes or fails.
     */
    public interface AdCloseCallback {
        void onVideoClosed();

        void onError();
    }
}
