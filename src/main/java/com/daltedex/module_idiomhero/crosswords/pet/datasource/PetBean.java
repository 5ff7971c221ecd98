/*
 * Plain data holder for one pet record that Gson fills by field name; it has only getters, so
 * callers read the parsed values and never change them.
 */
package com.daltedex.module_idiomhero.crosswords.pet.datasource;

/**
 * One pet of assets/pet.json, read by Gson under the field names the file holds.
 */
public class PetBean {
    /**
     * Field names must match the JSON keys; renaming one leaves it at 0 or null after parsing.
     */
    private int pet_id;
    private String pet_nickname;
    private String unlock_hint;
    private int level_index;
    private int skill_1;
    private int skill_2;
    private int skill_3;
    private String icon_pet;
    private String icon_pet_dark;
    private String lottie_path;

    public int getPet_id() {
        return pet_id;
    }

    public String getPet_nickname() {
        return pet_nickname;
    }

    public String getUnlock_hint() {
        return unlock_hint;
    }

    public int getLevel_index() {
        return level_index;
    }

    public int getSkill_1() {
        return skill_1;
    }

    public int getSkill_2() {
        return skill_2;
    }

    public int getSkill_3() {
        return skill_3;
    }

    public String getIcon_pet() {
        return icon_pet;
    }

    public String getIcon_pet_dark() {
        return icon_pet_dark;
    }

    public String getLottie_path() {
        return lottie_path;
    }
}
