/*
 * Shows the pet list and loads from the server the ids of the pets the player owns. It totals
 * those pets' three skill values into the header and lets the player unlock pets, either from a
 * list button or from a detail dialog opened by tapping an item. Both requests show a loading
 * dialog and drop their replies once the activity is no longer alive. A successful unlock
 * refetches the owned list, so the adapter and totals are rebuilt from the server's answer rather
 * than patched locally.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.dialog.LoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.PetInfoDialog;
import com.daltedex.module_idiomhero.crosswords.model.MyPetModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.PetListAdapter;
import com.daltedex.module_idiomhero.crosswords.pet.PetManager;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.manager.SoundManager;
import com.daltedex.module_idiomhero.utils.ContextUtil;

public class PetListActivity extends FullScreenBaseAppCompatActivity {

    private RecyclerView mPetList;
    private PetListAdapter mPetAdapter;
    private GradientTextView mSkill1;
    private GradientTextView mSkill2;
    private GradientTextView mSkill3;
    private LoadingDialog loadingDialog;
    /**
     * Owned pet ids from the last successful fetch. The field stays null until then, which decides
     * whether onDestroy records a count.
     */
    private int[] myPets;
    /**
     * The most recent detail dialog, kept so that a successful unlock can update it while it is
     * still showing.
     */
    public PetInfoDialog petInfoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_list);

        setupViews();
        getMyPets();

        StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETLIST_PAGE, 1);
    }

    private void setupViews() {
        mSkill1 = findViewById(R.id.tv_power_limit);
        mSkill2 = findViewById(R.id.tv_power_extra);
        mSkill3 = findViewById(R.id.tv_power_diff);
        mPetList = findViewById(R.id.rv_pet_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(PetListActivity.this);
        // Lays items out from the end, so a list shorter than the screen sits against the lower
        // edge.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mPetList.setLayoutManager(layoutManager);
        mPetAdapter = new PetListAdapter(PetListActivity.this);
        mPetList.setAdapter(mPetAdapter);
        mPetAdapter.setListItemOnClick(new PetListAdapter.PetListItemClickListener() {
            @Override
            public void onItemClick(PetBean bean, boolean isMine, boolean canUnlock) {
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETLIST_ITEM_CLICK, 1);
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETDIALOG_SHOW, 1);
                SoundManager.getSoundManager().playClickEnter();
                // Each tap builds a new dialog and replaces the field, so an unlock result only
                // reaches the latest dialog.
                petInfoDialog = new PetInfoDialog(PetListActivity.this, bean, isMine, canUnlock);
                petInfoDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SoundManager.getSoundManager().playClickEnter();
                        // The unlock button starts the request and records its stat; the close
                        // button only records a stat.
                        if (view.getId() == R.id.img_unlock) {
                            unlockPet(String.valueOf(bean.getPet_id()));
                            StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETDIALOG_UNLOCK_CLICK, 1);
                        }
                        if (view.getId() == R.id.close) {
                            StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETDIALOG_CLOSE_CLICK, 1);
                        }
                    }
                });
                petInfoDialog.show();
            }

            @Override
            public void onUnlockBtnClick(PetBean bean) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETLIST_UNLOCKBTN_CLICK, 1);
                unlockPet(String.valueOf(bean.getPet_id()));
            }
        });


        ImageView backBtn = findViewById(R.id.backbtn);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getSoundManager().playClickEnter();
                StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_PETLIST_BACK_CLICK, 1);
                PetListActivity.this.finish();
            }
        });

    }

    private void getMyPets() {
        // A new loading dialog is created for each request and shown only while the activity is
        // alive. Both callbacks dismiss whichever dialog the field holds when they run.
        loadingDialog = new LoadingDialog();
        if (ContextUtil.activityIsAlive(PetListActivity.this)) {
            loadingDialog.show(this);
        }
        ApiService.getInstance().queryMyPet(new SimpleCallBack<MyPetModel>() {
            @Override
            public void onError(CooHttpException e) {
                // Replies that arrive after the activity is gone are ignored without touching any
                // view.
                if (!ContextUtil.activityIsAlive(PetListActivity.this)) return;
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(MyPetModel model) {
                if (!ContextUtil.activityIsAlive(PetListActivity.this)) return;
                loadingDialog.dismiss();
                // A null model or id list leaves the previous ids, adapter data and totals as they
                // were.
                if (model == null || model.p_id_list == null) return;
                myPets = model.p_id_list;
                mPetAdapter.setMyPets(myPets);
                mPetAdapter.notifyDataSetChanged();
                // Each skill is summed over the owned pets. For example, two pets with skill_1
                // values 2 and 3 show "+5", and an empty list leaves all three totals at 0.
                int skill1 = 0, skill2 = 0, skill3 = 0;
                if (myPets.length > 0) {
                    for (int id : myPets) {
                        PetBean petBean = PetManager.getInstance().getPetById(id);
                        skill1 += petBean.getSkill_1();
                        skill2 += petBean.getSkill_2();
                        skill3 += petBean.getSkill_3();
                    }
                }
                mSkill1.setText("+" + skill1);
                mSkill2.setText("+" + skill2);
                // The third total is shown with a seconds suffix instead of a plus sign.
                mSkill3.setText(skill3 + "秒");
            }
        });
    }

    private void unlockPet(String p_id) {
        loadingDialog = new LoadingDialog();
        if (ContextUtil.activityIsAlive(PetListActivity.this)) {
            loadingDialog.show(this);
        }
        ApiService.getInstance().getPet(p_id, new SimpleCallBack<MyPetModel>() {
            @Override
            public void onError(CooHttpException e) {
                if (!ContextUtil.activityIsAlive(PetListActivity.this)) return;
                loadingDialog.dismiss();
                Toast.makeText(PetListActivity.this, "解锁失败，请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(MyPetModel model) {
                if (!ContextUtil.activityIsAlive(PetListActivity.this)) return;
                loadingDialog.dismiss();
                // A null reply only dismisses the loader and shows no toast.
                if (model == null) return;
                if (model.is_ok) {
                    // Refetches instead of editing myPets, so the list and the totals follow the
                    // server's state.
                    getMyPets();
                    if (petInfoDialog != null && petInfoDialog.isShowing()) {
                        petInfoDialog.unlockSuccess();
                    }
                    Toast.makeText(PetListActivity.this, "解锁成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PetListActivity.this, "解锁失败，请重试", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.getSoundManager().playHomePageBgm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myPets != null) {
            // Records the owned count from the last successful fetch; nothing is recorded if no
            // fetch ever succeeded.
            StatRecorder.record(StatConstants.MATRIX_PATH, StatConstants.KEY_USER_CURRENT_PETSCOUNT, myPets.length);
        }
    }

}
