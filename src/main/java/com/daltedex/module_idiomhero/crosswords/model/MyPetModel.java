/*
 * Data holder with public fields p_id_list and is_ok and no behaviour.
 */
package com.daltedex.module_idiomhero.crosswords.model;

public class MyPetModel {
    public int[] p_id_list;
    public boolean is_ok;
}
