/*
 * Loads the pet catalogue once from the pet.json asset into a list and an id-keyed map. It answers
 * lookups by id, whether a pet is reachable at a given finished level, whether the player has a
 * reachable pet not yet owned, and which catalogue pets the player owns. The last two ask the
 * server for owned ids through ApiService.queryMyPet and combine them with the catalogue and the
 * finished level stored in preferences. If the asset is empty or fails to parse, both fields stay
 * null and the queries return null or false.
 */
package com.daltedex.module_idiomhero.crosswords.pet;

import android.text.TextUtils;

import com.daltedex.android.http.callback.BaseCallBack;
import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.model.MyPetModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.pet.datasource.PetBean;
import com.daltedex.module_idiomhero.utils.FileUtil;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PetManager {
    private static final String sJSON = "pet.json";
    private static volatile PetManager sInstance;
    private ArrayList<PetBean> mPets;
    /**
     * Built from mPets in one pass. With a duplicate pet id, the later entry wins in the map while
     * the list keeps both.
     */
    private HashMap<Integer, PetBean> mPetSet;

    public static PetManager getInstance() {
        if (sInstance == null) {
            synchronized (PetManager.class) {
                if (sInstance == null) {
                    sInstance = new PetManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once, inside getInstance's lock. Any exception from reading or parsing is printed and
     * swallowed, which leaves the fields null.
     */
    private PetManager() {
        try {
            String jsonString = FileUtil.readAssetsFile(sJSON, BaseUtil.getAppContext());
            TLog.i(PetManager.class, "pet source = %s", jsonString);
            if (!TextUtils.isEmpty(jsonString)) {
                Type type = new TypeToken<ArrayList<PetBean>>() {
                }.getType();
                mPets = new Gson().fromJson(jsonString,type);
                if (mPets != null) {
                    mPetSet = new HashMap<>();
                    for (PetBean bean : mPets) {
                        mPetSet.put(bean.getPet_id(), bean);
                    }
                }
            }
            TLog.i(PetManager.class, "pet = %s", mPets);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the shared field itself, so a caller that reorders it must copy it first, as
     * PetListAdapter does.
     */
    public ArrayList<PetBean> getPets() {
        return mPets;
    }

    public PetBean getPetById(int petId) {
        TLog.i(PetManager.class, "pet id = [%s]", petId);
        if (mPetSet != null) {
            return mPetSet.get(petId);
        }
        return null;
    }

    /**
     * 能否解锁该宠物
     * @param levelIndex 当前游戏关卡index
     * @param petId 宠物id
     * @return true-可以，false-不可以 解锁该宠物
     */
    public boolean canUnlock(int levelIndex, int petId){
        // A pet is reachable when its level_index is at most levelIndex. With level_index 5,
        // levelIndex 5 gives true and 4 gives false. An unknown id or a missing catalogue gives
        // false.
        TLog.i(PetManager.class, " levelIndex = [%s] pet id = [%s]", levelIndex, petId);
        if (mPetSet != null){
            PetBean bean = mPetSet.get(petId);
            if (bean != null && bean.getLevel_index() <= levelIndex){
                return true;
            }
        }
        return false;
    }

    public interface  NewUnlockPetCallback{
        void result(boolean hasNew);
    }

    /**
     * A network error reports false rather than an error, and a missing model or id array counts
     * as owning nothing. On success it reports true at the first catalogue pet that is reachable
     * at the stored level and not owned. For example, owned [1] with pets 1 (level_index 0) and 2
     * (level_index 3) at level 3 gives true for pet 2.
     */
    public void haveNewUnlock(final NewUnlockPetCallback callback) {
        ApiService.getInstance().queryMyPet(new SimpleCallBack<MyPetModel>() {
            @Override
            public void onError(CooHttpException e) {
                callback.result(false);
            }

            @Override
            public void onSuccess(MyPetModel myPetModel) {

                List<Integer> myPets = new ArrayList<>();
                if (myPetModel != null && myPetModel.p_id_list != null && myPetModel.p_id_list.length > 0){
                    for (int i = 0;i<myPetModel.p_id_list.length;i++){
                        myPets.add(myPetModel.p_id_list[i]);
                    }
                }
                int level = PrefUtil.getKeyInt(IdiomConstants.KEY_FINISHED_LEVEL, 0);
                ArrayList<PetBean> pets = PetManager.this.getPets();

                if(pets == null || pets.size() == 0){
                    callback.result(false);
                }
                else {
                    for (int i = 0; i < pets.size(); i++) {
                        PetBean petBean = pets.get(i);
                        boolean canUnLock = PetManager.getInstance().canUnlock(level, petBean.getPet_id());
                        if(!myPets.contains(petBean.getPet_id()) && canUnLock){
                            callback.result(true);
                            return;
                        }
                    }
                    callback.result(false);
                }
            }
        });
    }

    /**
     * 获取我拥有的宠物，回调结果为null代表没有宠物
     */
    public void getMyPetsInfo(final BaseCallBack callBack) {
        ApiService.getInstance().queryMyPet(new SimpleCallBack<MyPetModel>() {
            @Override
            public void onError(CooHttpException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(MyPetModel myPetModel) {


                // Errors go straight to callBack.onError. onSuccess gets null when the server
                // lists no ids or the catalogue is missing. Otherwise it gets the owned catalogue
                // pets in catalogue order, which is an empty list, not null, when none of the
                // server's ids are in the catalogue.
                if (myPetModel != null && myPetModel.p_id_list != null && myPetModel.p_id_list.length != 0) {
                    List<Integer> myPets = new ArrayList<>();
                    for (int i = 0; i < myPetModel.p_id_list.length; i++) {
                        myPets.add(myPetModel.p_id_list[i]);
                    }
                    ArrayList<PetBean> pets = PetManager.this.getPets();
                    ArrayList<PetBean> mypets = new ArrayList<>();

                    if (pets == null || pets.size() == 0) {
                        callBack.onSuccess(null);
                    }
                    else {
                        for (int i = 0; i < pets.size(); i++) {
                            PetBean petBean = pets.get(i);
                            if (myPets.contains(petBean.getPet_id())) {
                                mypets.add(petBean);
                            }
                        }
                        callBack.onSuccess(mypets);
                    }
                } else {
                    callBack.onSuccess(null);
                }
            }
        });
    }
}
