package es.solnobex.friloves.utils;

/**
 * Store product ids of the plans. A plan type's products are named after its plan list and
 * numbered in the order that list comes from the server: type 0 the invite plans, 1 the knock
 * plans, 2 the announcement (invite type 2) plans, 3 the view plans; e.g. the second knock plan
 * is "knocks_plan_2".
 */
public class Local_Sku_helper {

    private static final String[] PLAN_LISTS = {"invites", "knocks", "announce", "views"};

    public static String getSku(int position, int type) {
        return PLAN_LISTS[type] + "_plan_" + (position + 1);
    }
}
