/*
 * Holds seven int tables, each indexed by a Sizing.SizeUnit ordinal, that turn a unit into a small
 * case number for a switch statement. The static initializer fills every table once, and a unit
 * that a table does not name reads as 0.
 */
package com.velreren.qyui.style.render;

import com.velreren.qyui.style.unit.Sizing;

/**
 * Lookup tables from Sizing.SizeUnit ordinals to switch case indices.
 */

public final class SizingSwitchMap {
    /**
     * Each table has one slot per SizeUnit value, so any unit's ordinal is a valid index. Slots
     * left at 0 stand for units that have no case of their own.
     */
    public static final int[] PERCENT_EXACT_CASES = new int[Sizing.SizeUnit.values().length];
    public static final int[] PERCENT_EXACT_CASES_SECOND;
    public static final int[] PERCENT_EXACT_CASES_THIRD;
    public static final int[] PERCENT_EXACT_CASES_FOURTH;
    public static final int[] PERCENT_RELATIVE_EXACT_CASES;
    public static final int[] PERCENT_RELATIVE_EXACT_CASES_SECOND;
    public static final int[] AUTO_PERCENT_CASES;

    static {
        // The PERCENT and EXACT constants are fetched once and reused for all the tables below,
        // and PERCENT is always case 1 in each table that contains it.
        Sizing.SizeUnit percent = Sizing.SizeUnit.PERCENT;
        PERCENT_EXACT_CASES[percent.ordinal()] = 1;
        Sizing.SizeUnit exact = Sizing.SizeUnit.EXACT;
        PERCENT_EXACT_CASES[exact.ordinal()] = 2;
        PERCENT_EXACT_CASES_SECOND = new int[Sizing.SizeUnit.values().length];
        PERCENT_EXACT_CASES_SECOND[percent.ordinal()] = 1;
        PERCENT_EXACT_CASES_SECOND[exact.ordinal()] = 2;
        PERCENT_EXACT_CASES_THIRD = new int[Sizing.SizeUnit.values().length];
        PERCENT_EXACT_CASES_THIRD[percent.ordinal()] = 1;
        PERCENT_EXACT_CASES_THIRD[exact.ordinal()] = 2;
        PERCENT_EXACT_CASES_FOURTH = new int[Sizing.SizeUnit.values().length];
        PERCENT_EXACT_CASES_FOURTH[percent.ordinal()] = 1;
        PERCENT_EXACT_CASES_FOURTH[exact.ordinal()] = 2;
        // This table and the next map PERCENT to 1, RELATIVE to 2 and EXACT to 3. For example,
        // indexing with RELATIVE.ordinal() reads 2.
        PERCENT_RELATIVE_EXACT_CASES = new int[Sizing.SizeUnit.values().length];
        PERCENT_RELATIVE_EXACT_CASES[percent.ordinal()] = 1;
        Sizing.SizeUnit relative = Sizing.SizeUnit.RELATIVE;
        PERCENT_RELATIVE_EXACT_CASES[relative.ordinal()] = 2;
        PERCENT_RELATIVE_EXACT_CASES[exact.ordinal()] = 3;
        PERCENT_RELATIVE_EXACT_CASES_SECOND = new int[Sizing.SizeUnit.values().length];
        PERCENT_RELATIVE_EXACT_CASES_SECOND[percent.ordinal()] = 1;
        PERCENT_RELATIVE_EXACT_CASES_SECOND[relative.ordinal()] = 2;
        PERCENT_RELATIVE_EXACT_CASES_SECOND[exact.ordinal()] = 3;
        AUTO_PERCENT_CASES = new int[Sizing.SizeUnit.values().length];
        // AUTO reads 1 and PERCENT reads 2 here, while EXACT and RELATIVE read 0.
        AUTO_PERCENT_CASES[Sizing.SizeUnit.AUTO.ordinal()] = 1;
        AUTO_PERCENT_CASES[percent.ordinal()] = 2;
    }
}
