/*
 * Holds fixed tables of integer ids. Each table is a public int array whose entries are in
 * ascending order, paired with int constants that name positions inside that array. Each array
 * name is ATTRS_ followed by its first and last element, or by its only element. Each constant
 * name is the array name plus _INDEX_ and a position, and its value equals that position. A caller
 * indexes an array with one of its own constants to pick out one id; the same id can sit at
 * different positions in different tables. Nothing here computes anything: the ints are
 * compile-time constants, and the arrays are built once when the class is initialised.
 */
package app.resources;

/**
 * Attribute id arrays for styled attributes, each followed by the indices of
 * its attributes within the array.
 */
public final class ResourceIds {

    /**
     * Eight ids, with a constant for every position from 0 to 7. For example,
     * ATTRS_16842964_2130903988[ATTRS_16842964_2130903988_INDEX_3] is 2130903390.
     */
    public static final int[] ATTRS_16842964_2130903988 = {
        16842964,
        16843919,
        16844096,
        2130903390,
        2130903413,
        2130903642,
        2130903643,
        2130903988
    };

    /**
     * Because these ints are static final with literal values, Java inlines them into the code
     * that reads them. A changed value here reaches other classes only after those classes are
     * recompiled too.
     */
    public static final int ATTRS_16842964_2130903988_INDEX_0 = 0;
    public static final int ATTRS_16842964_2130903988_INDEX_1 = 1;
    public static final int ATTRS_16842964_2130903988_INDEX_2 = 2;
    public static final int ATTRS_16842964_2130903988_INDEX_3 = 3;
    public static final int ATTRS_16842964_2130903988_INDEX_4 = 4;
    public static final int ATTRS_16842964_2130903988_INDEX_5 = 5;
    public static final int ATTRS_16842964_2130903988_INDEX_6 = 6;
    public static final int ATTRS_16842964_2130903988_INDEX_7 = 7;

    /**
     * Two-element table whose entries are consecutive values, read at positions 0 and 1.
     */
    public static final int[] ATTRS_2130903638_2130903639 = {
        2130903638,
        2130903639
    };

    /**
     * INDEX_0 selects 2130903638 and INDEX_1 selects 2130903639.
     */
    public static final int ATTRS_2130903638_2130903639_INDEX_0 = 0;
    public static final int ATTRS_2130903638_2130903639_INDEX_1 = 1;

    /**
     * Eighteen ids. The constants below stop at 16, so the last entry, 2130903941 at position 17,
     * has no named index in this class.
     */
    public static final int[] ATTRS_16843039_2130903941 = {
        16843039,
        16843840,
        2130903122,
        2130903133,
        2130903134,
        2130903135,
        2130903136,
        2130903137,
        2130903139,
        2130903140,
        2130903141,
        2130903479,
        2130903780,
        2130903782,
        2130903783,
        2130903786,
        2130903938,
        2130903941
    };

    /**
     * Inserting or removing an id in the array above shifts every later position, so each constant
     * after that point would need renumbering to keep pointing at the same id. For example, adding
     * one between 2130903137 and 2130903139 would move 2130903139 from 8 to 9.
     */
    public static final int ATTRS_16843039_2130903941_INDEX_0 = 0;
    public static final int ATTRS_16843039_2130903941_INDEX_1 = 1;
    public static final int ATTRS_16843039_2130903941_INDEX_2 = 2;
    public static final int ATTRS_16843039_2130903941_INDEX_3 = 3;
    public static final int ATTRS_16843039_2130903941_INDEX_4 = 4;
    public static final int ATTRS_16843039_2130903941_INDEX_5 = 5;
    public static final int ATTRS_16843039_2130903941_INDEX_6 = 6;
    public static final int ATTRS_16843039_2130903941_INDEX_7 = 7;
    public static final int ATTRS_16843039_2130903941_INDEX_8 = 8;
    public static final int ATTRS_16843039_2130903941_INDEX_9 = 9;
    public static final int ATTRS_16843039_2130903941_INDEX_10 = 10;
    public static final int ATTRS_16843039_2130903941_INDEX_11 = 11;
    public static final int ATTRS_16843039_2130903941_INDEX_12 = 12;
    public static final int ATTRS_16843039_2130903941_INDEX_13 = 13;
    public static final int ATTRS_16843039_2130903941_INDEX_14 = 14;
    public static final int ATTRS_16843039_2130903941_INDEX_15 = 15;
    public static final int ATTRS_16843039_2130903941_INDEX_16 = 16;

    /**
     * Forty-two ids, the second-largest table here. 16843039 sits at position 4 in this table but
     * at position 0 in ATTRS_16843039_2130903941, so a constant from one table does not carry over
     * to another.
     */
    public static final int[] ATTRS_16842804_2130904077 = {
        16842804,
        16842901,
        16842904,
        16842923,
        16843039,
        16843087,
        16843237,
        2130903214,
        2130903215,
        2130903218,
        2130903219,
        2130903221,
        2130903222,
        2130903223,
        2130903225,
        2130903226,
        2130903227,
        2130903228,
        2130903229,
        2130903230,
        2130903231,
        2130903236,
        2130903237,
        2130903238,
        2130903240,
        2130903255,
        2130903256,
        2130903257,
        2130903258,
        2130903259,
        2130903260,
        2130903261,
        2130903403,
        2130903490,
        2130903503,
        2130903507,
        2130903880,
        2130903938,
        2130903941,
        2130903948,
        2130904068,
        2130904077
    };

    /**
     * Constants here run in step with the array's positions, starting at 0.
     */
    public static final int ATTRS_16842804_2130904077_INDEX_0 = 0;
    public static final int ATTRS_16842804_2130904077_INDEX_1 = 1;
    public static final int ATTRS_16842804_2130904077_INDEX_2 = 2;
    public static final int ATTRS_16842804_2130904077_INDEX_3 = 3;
    public static final int ATTRS_16842804_2130904077_INDEX_4 = 4;
    public static final int ATTRS_16842804_2130904077_INDEX_5 = 5;
    public static final int ATTRS_16842804_2130904077_INDEX_6 = 6;
    public static final int ATTRS_16842804_2130904077_INDEX_7 = 7;
    public static final int ATTRS_16842804_2130904077_INDEX_8 = 8;
    public static final int ATTRS_16842804_2130904077_INDEX_9 = 9;
    public static final int ATTRS_16842804_2130904077_INDEX_10 = 10;
    public static final int ATTRS_16842804_2130904077_INDEX_11 = 11;
    public static final int ATTRS_16842804_2130904077_INDEX_12 = 12;
    public static final int ATTRS_16842804_2130904077_INDEX_13 = 13;
    public static final int ATTRS_16842804_2130904077_INDEX_14 = 14;
    public static final int ATTRS_16842804_2130904077_INDEX_15 = 15;
    public static final int ATTRS_16842804_2130904077_INDEX_16 = 16;
    public static final int ATTRS_16842804_2130904077_INDEX_17 = 17;
    public static final int ATTRS_16842804_2130904077_INDEX_18 = 18;
    public static final int ATTRS_16842804_2130904077_INDEX_19 = 19;
    public static final int ATTRS_16842804_2130904077_INDEX_20 = 20;
    public static final int ATTRS_16842804_2130904077_INDEX_21 = 21;
    public static final int ATTRS_16842804_2130904077_INDEX_22 = 22;
    public static final int ATTRS_16842804_2130904077_INDEX_23 = 23;
    public static final int ATTRS_16842804_2130904077_INDEX_24 = 24;
    public static final int ATTRS_16842804_2130904077_INDEX_25 = 25;
    public static final int ATTRS_16842804_2130904077_INDEX_26 = 26;
    public static final int ATTRS_16842804_2130904077_INDEX_27 = 27;
    public static final int ATTRS_16842804_2130904077_INDEX_28 = 28;
    public static final int ATTRS_16842804_2130904077_INDEX_29 = 29;
    public static final int ATTRS_16842804_2130904077_INDEX_30 = 30;
    public static final int ATTRS_16842804_2130904077_INDEX_31 = 31;
    public static final int ATTRS_16842804_2130904077_INDEX_32 = 32;
    public static final int ATTRS_16842804_2130904077_INDEX_33 = 33;
    public static final int ATTRS_16842804_2130904077_INDEX_34 = 34;
    public static final int ATTRS_16842804_2130904077_INDEX_35 = 35;
    public static final int ATTRS_16842804_2130904077_INDEX_36 = 36;
    public static final int ATTRS_16842804_2130904077_INDEX_37 = 37;
    /**
     * The numbering jumps from 37 to 39. Position 38, which holds 2130903941, has no constant,
     * while 2130903938 at 37 and 2130903948 at 39 both do.
     */
    public static final int ATTRS_16842804_2130904077_INDEX_39 = 39;
    public static final int ATTRS_16842804_2130904077_INDEX_40 = 40;
    public static final int ATTRS_16842804_2130904077_INDEX_41 = 41;

    /**
     * Seven ids. It shares its entries 2130903935 and 2130903957 with ATTRS_2130903212_2130903957,
     * where they are at positions 1 and 2 instead of 4 and 6 as here.
     */
    public static final int[] ATTRS_2130903213_2130903957 = {
        2130903213,
        2130903232,
        2130903233,
        2130903234,
        2130903935,
        2130903956,
        2130903957
    };

    /**
     * INDEX_4 selects 2130903935, and INDEX_5 and INDEX_6 select the consecutive ids 2130903956
     * and 2130903957.
     */
    public static final int ATTRS_2130903213_2130903957_INDEX_0 = 0;
    public static final int ATTRS_2130903213_2130903957_INDEX_1 = 1;
    public static final int ATTRS_2130903213_2130903957_INDEX_2 = 2;
    public static final int ATTRS_2130903213_2130903957_INDEX_3 = 3;
    public static final int ATTRS_2130903213_2130903957_INDEX_4 = 4;
    public static final int ATTRS_2130903213_2130903957_INDEX_5 = 5;
    public static final int ATTRS_2130903213_2130903957_INDEX_6 = 6;

    /**
     * Two ids that are not consecutive values. Positions depend only on order in the array, not on
     * the gap between values.
     */
    public static final int[] ATTRS_2130903251_2130903254 = {
        2130903251,
        2130903254
    };

    public static final int ATTRS_2130903251_2130903254_INDEX_0 = 0;
    public static final int ATTRS_2130903251_2130903254_INDEX_1 = 1;

    /**
     * Three ids. Its middle entry, 2130903697, is also the only entry of ATTRS_2130903697, where
     * it is at position 0 rather than 1.
     */
    public static final int[] ATTRS_2130903252_2130903936 = {
        2130903252,
        2130903697,
        2130903936
    };

    public static final int ATTRS_2130903252_2130903936_INDEX_0 = 0;
    public static final int ATTRS_2130903252_2130903936_INDEX_1 = 1;
    public static final int ATTRS_2130903252_2130903936_INDEX_2 = 2;

    /**
     * Twenty ids, with a constant for every position from 0 to 19.
     */
    public static final int[] ATTRS_2130903266_2130904119 = {
        2130903266,
        2130903267,
        2130903314,
        2130903415,
        2130903416,
        2130903417,
        2130903418,
        2130903419,
        2130903420,
        2130903421,
        2130903424,
        2130903473,
        2130903708,
        2130903905,
        2130903907,
        2130903989,
        2130904106,
        2130904108,
        2130904109,
        2130904119
    };

    /**
     * Worked example: INDEX_10 selects 2130903424, INDEX_11 selects 2130903473 and INDEX_12
     * selects 2130903708.
     */
    public static final int ATTRS_2130903266_2130904119_INDEX_0 = 0;
    public static final int ATTRS_2130903266_2130904119_INDEX_1 = 1;
    public static final int ATTRS_2130903266_2130904119_INDEX_2 = 2;
    public static final int ATTRS_2130903266_2130904119_INDEX_3 = 3;
    public static final int ATTRS_2130903266_2130904119_INDEX_4 = 4;
    public static final int ATTRS_2130903266_2130904119_INDEX_5 = 5;
    public static final int ATTRS_2130903266_2130904119_INDEX_6 = 6;
    public static final int ATTRS_2130903266_2130904119_INDEX_7 = 7;
    public static final int ATTRS_2130903266_2130904119_INDEX_8 = 8;
    public static final int ATTRS_2130903266_2130904119_INDEX_9 = 9;
    public static final int ATTRS_2130903266_2130904119_INDEX_10 = 10;
    public static final int ATTRS_2130903266_2130904119_INDEX_11 = 11;
    public static final int ATTRS_2130903266_2130904119_INDEX_12 = 12;
    public static final int ATTRS_2130903266_2130904119_INDEX_13 = 13;
    public static final int ATTRS_2130903266_2130904119_INDEX_14 = 14;
    public static final int ATTRS_2130903266_2130904119_INDEX_15 = 15;
    public static final int ATTRS_2130903266_2130904119_INDEX_16 = 16;
    public static final int ATTRS_2130903266_2130904119_INDEX_17 = 17;
    public static final int ATTRS_2130903266_2130904119_INDEX_18 = 18;
    public static final int ATTRS_2130903266_2130904119_INDEX_19 = 19;

    /**
     * Two-element table of consecutive ids, with constants for both positions.
     */
    public static final int[] ATTRS_2130903576_2130903577 = {
        2130903576,
        2130903577
    };

    public static final int ATTRS_2130903576_2130903577_INDEX_0 = 0;
    public static final int ATTRS_2130903576_2130903577_INDEX_1 = 1;

    /**
     * Its first entry, 2130903131, also forms the single-entry table ATTRS_2130903131 below, and
     * both keep it at position 0.
     */
    public static final int[] ATTRS_2130903131_2130903132 = {
        2130903131,
        2130903132
    };

    public static final int ATTRS_2130903131_2130903132_INDEX_0 = 0;
    public static final int ATTRS_2130903131_2130903132_INDEX_1 = 1;

    /**
     * Single-entry table, so only position 0 is valid; any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] ATTRS_2130903131 = {
        2130903131
    };

    public static final int ATTRS_2130903131_INDEX_0 = 0;

    /**
     * Two ids, read at positions 0 and 1.
     */
    public static final int[] ATTRS_2130903550_2130903646 = {
        2130903550,
        2130903646
    };

    public static final int ATTRS_2130903550_2130903646_INDEX_0 = 0;
    public static final int ATTRS_2130903550_2130903646_INDEX_1 = 1;

    /**
     * Three ids in ascending order. Position 2 holds 2130903474.
     */
    public static final int[] ATTRS_16843017_2130903474 = {
        16843017,
        16843264,
        2130903474
    };

    /**
     * Each of the three positions has a constant.
     */
    public static final int ATTRS_16843017_2130903474_INDEX_0 = 0;
    public static final int ATTRS_16843017_2130903474_INDEX_1 = 1;
    public static final int ATTRS_16843017_2130903474_INDEX_2 = 2;

    /**
     * Single entry, reached through INDEX_0.
     */
    public static final int[] ATTRS_16843296 = {
        16843296
    };

    public static final int ATTRS_16843296_INDEX_0 = 0;

    /**
     * Twenty-one ids. The constants cover 0 to 16 and then 19 and 20, which leaves positions 17
     * and 18, holding 2130903938 and 2130903941, without names.
     */
    public static final int[] ATTRS_16842964_2130903991 = {
        16842964,
        16843191,
        16843192,
        16843193,
        16843194,
        16843237,
        2130903122,
        2130903123,
        2130903324,
        2130903390,
        2130903502,
        2130903504,
        2130903505,
        2130903506,
        2130903508,
        2130903509,
        2130903880,
        2130903938,
        2130903941,
        2130903990,
        2130903991
    };

    /**
     * For example, INDEX_9 selects 2130903390, which is at position 3 in
     * ATTRS_16842964_2130903988.
     */
    public static final int ATTRS_16842964_2130903991_INDEX_0 = 0;
    public static final int ATTRS_16842964_2130903991_INDEX_1 = 1;
    public static final int ATTRS_16842964_2130903991_INDEX_2 = 2;
    public static final int ATTRS_16842964_2130903991_INDEX_3 = 3;
    public static final int ATTRS_16842964_2130903991_INDEX_4 = 4;
    public static final int ATTRS_16842964_2130903991_INDEX_5 = 5;
    public static final int ATTRS_16842964_2130903991_INDEX_6 = 6;
    public static final int ATTRS_16842964_2130903991_INDEX_7 = 7;
    public static final int ATTRS_16842964_2130903991_INDEX_8 = 8;
    public static final int ATTRS_16842964_2130903991_INDEX_9 = 9;
    public static final int ATTRS_16842964_2130903991_INDEX_10 = 10;
    public static final int ATTRS_16842964_2130903991_INDEX_11 = 11;
    public static final int ATTRS_16842964_2130903991_INDEX_12 = 12;
    public static final int ATTRS_16842964_2130903991_INDEX_13 = 13;
    public static final int ATTRS_16842964_2130903991_INDEX_14 = 14;
    public static final int ATTRS_16842964_2130903991_INDEX_15 = 15;
    public static final int ATTRS_16842964_2130903991_INDEX_16 = 16;
    /**
     * Numbering resumes at 19 after 16. These two constants still equal their positions, so
     * 2130903990 is read at 19 and 2130903991 at 20.
     */
    public static final int ATTRS_16842964_2130903991_INDEX_19 = 19;
    public static final int ATTRS_16842964_2130903991_INDEX_20 = 20;

    /**
     * Three ids, ending with the same two values as ATTRS_2130903213_2130903957.
     */
    public static final int[] ATTRS_2130903212_2130903957 = {
        2130903212,
        2130903935,
        2130903957
    };

    public static final int ATTRS_2130903212_2130903957_INDEX_0 = 0;
    public static final int ATTRS_2130903212_2130903957_INDEX_1 = 1;
    public static final int ATTRS_2130903212_2130903957_INDEX_2 = 2;

    /**
     * Ten ids. Constants exist only for positions 1 to 4 and 6 to 9, so the first entry, 16843277,
     * and the entry at position 5, 2130903764, have no named index.
     */
    public static final int[] ATTRS_16843277_2130904193 = {
        16843277,
        2130903350,
        2130903351,
        2130903352,
        2130903353,
        2130903764,
        2130903859,
        2130904191,
        2130904192,
        2130904193
    };

    /**
     * INDEX_1 through INDEX_4 select the consecutive ids 2130903350 to 2130903353.
     */
    public static final int ATTRS_16843277_2130904193_INDEX_1 = 1;
    public static final int ATTRS_16843277_2130904193_INDEX_2 = 2;
    public static final int ATTRS_16843277_2130904193_INDEX_3 = 3;
    public static final int ATTRS_16843277_2130904193_INDEX_4 = 4;
    /**
     * After INDEX_4 the next constant is INDEX_6, which selects 2130903859.
     */
    public static final int ATTRS_16843277_2130904193_INDEX_6 = 6;
    public static final int ATTRS_16843277_2130904193_INDEX_7 = 7;
    public static final int ATTRS_16843277_2130904193_INDEX_8 = 8;
    public static final int ATTRS_16843277_2130904193_INDEX_9 = 9;

    /**
     * Ten ids, every position named. Its first four entries also fill positions 1 to 4 of
     * ATTRS_16842964_2130903991, one place later than here.
     */
    public static final int[] ATTRS_16843191_2130903556 = {
        16843191,
        16843192,
        16843193,
        16843194,
        2130903534,
        2130903543,
        2130903544,
        2130903551,
        2130903552,
        2130903556
    };

    /**
     * Position 9 holds 2130903556, the id that is at position 19 of ATTRS_16842964_2130903941.
     */
    public static final int ATTRS_16843191_2130903556_INDEX_0 = 0;
    public static final int ATTRS_16843191_2130903556_INDEX_1 = 1;
    public static final int ATTRS_16843191_2130903556_INDEX_2 = 2;
    public static final int ATTRS_16843191_2130903556_INDEX_3 = 3;
    public static final int ATTRS_16843191_2130903556_INDEX_4 = 4;
    public static final int ATTRS_16843191_2130903556_INDEX_5 = 5;
    public static final int ATTRS_16843191_2130903556_INDEX_6 = 6;
    public static final int ATTRS_16843191_2130903556_INDEX_7 = 7;
    public static final int ATTRS_16843191_2130903556_INDEX_8 = 8;
    public static final int ATTRS_16843191_2130903556_INDEX_9 = 9;

    /**
     * Two ids, 2130903175 and 2130904159, at positions 0 and 1.
     */
    public static final int[] ATTRS_2130903175_2130904159 = {
        2130903175,
        2130904159
    };

    public static final int ATTRS_2130903175_2130904159_INDEX_0 = 0;
    public static final int ATTRS_2130903175_2130904159_INDEX_1 = 1;

    /**
     * Holds the same two ids in the same order as ATTRS_2130903175_2130904159, so its constants
     * have the same values, 0 and 1. The _COPY suffix is what separates its name from that
     * table's, since both are built from the same first and last element. The two initializers
     * create separate array objects, so writing to an element of one is not seen through the
     * other.
     */
    public static final int[] ATTRS_2130903175_2130904159_COPY = {
        2130903175,
        2130904159
    };

    public static final int ATTRS_2130903175_2130904159_COPY_INDEX_0 = 0;
    public static final int ATTRS_2130903175_2130904159_COPY_INDEX_1 = 1;

    /**
     * These two ids also appear side by side near the end of several larger tables here, such as
     * positions 16 and 17 of ATTRS_16843039_2130903941 and 55 and 56 of ATTRS_16842766_2130904001.
     * In this table they are at 0 and 1.
     */
    public static final int[] ATTRS_2130903938_2130903941 = {
        2130903938,
        2130903941
    };

    /**
     * Both positions are named here, unlike in the larger tables just mentioned.
     */
    public static final int ATTRS_2130903938_2130903941_INDEX_0 = 0;
    public static final int ATTRS_2130903938_2130903941_INDEX_1 = 1;

    /**
     * Three ids. Its last two entries also end ATTRS_16842804_2130903645, at the same positions, 1
     * and 2.
     */
    public static final int[] ATTRS_16843958_2130903645 = {
        16843958,
        16844159,
        2130903645
    };

    public static final int ATTRS_16843958_2130903645_INDEX_0 = 0;
    public static final int ATTRS_16843958_2130903645_INDEX_1 = 1;
    public static final int ATTRS_16843958_2130903645_INDEX_2 = 2;

    /**
     * Differs from the table above only in its first entry, so INDEX_1 and INDEX_2 select the same
     * ids in both.
     */
    public static final int[] ATTRS_16842804_2130903645 = {
        16842804,
        16844159,
        2130903645
    };

    public static final int ATTRS_16842804_2130903645_INDEX_0 = 0;
    public static final int ATTRS_16842804_2130903645_INDEX_1 = 1;
    public static final int ATTRS_16842804_2130903645_INDEX_2 = 2;

    /**
     * Three ids, every position named.
     */
    public static final int[] ATTRS_2130903758_2130904107 = {
        2130903758,
        2130903995,
        2130904107
    };

    public static final int ATTRS_2130903758_2130904107_INDEX_0 = 0;
    public static final int ATTRS_2130903758_2130904107_INDEX_1 = 1;
    public static final int ATTRS_2130903758_2130904107_INDEX_2 = 2;

    /**
     * Twenty-three ids. The constants cover 0 to 20, so positions 21 and 22, holding 2130903938
     * and 2130903941, have no names.
     */
    public static final int[] ATTRS_16842964_2130903941 = {
        16842964,
        16842973,
        16843039,
        2130903390,
        2130903483,
        2130903533,
        2130903535,
        2130903537,
        2130903538,
        2130903539,
        2130903540,
        2130903543,
        2130903544,
        2130903545,
        2130903546,
        2130903547,
        2130903548,
        2130903549,
        2130903553,
        2130903556,
        2130903712,
        2130903938,
        2130903941
    };

    /**
     * For example, INDEX_19 selects 2130903556, which is the last entry of
     * ATTRS_16843191_2130903556 at position 9.
     */
    public static final int ATTRS_16842964_2130903941_INDEX_0 = 0;
    public static final int ATTRS_16842964_2130903941_INDEX_1 = 1;
    public static final int ATTRS_16842964_2130903941_INDEX_2 = 2;
    public static final int ATTRS_16842964_2130903941_INDEX_3 = 3;
    public static final int ATTRS_16842964_2130903941_INDEX_4 = 4;
    public static final int ATTRS_16842964_2130903941_INDEX_5 = 5;
    public static final int ATTRS_16842964_2130903941_INDEX_6 = 6;
    public static final int ATTRS_16842964_2130903941_INDEX_7 = 7;
    public static final int ATTRS_16842964_2130903941_INDEX_8 = 8;
    public static final int ATTRS_16842964_2130903941_INDEX_9 = 9;
    public static final int ATTRS_16842964_2130903941_INDEX_10 = 10;
    public static final int ATTRS_16842964_2130903941_INDEX_11 = 11;
    public static final int ATTRS_16842964_2130903941_INDEX_12 = 12;
    public static final int ATTRS_16842964_2130903941_INDEX_13 = 13;
    public static final int ATTRS_16842964_2130903941_INDEX_14 = 14;
    public static final int ATTRS_16842964_2130903941_INDEX_15 = 15;
    public static final int ATTRS_16842964_2130903941_INDEX_16 = 16;
    public static final int ATTRS_16842964_2130903941_INDEX_17 = 17;
    public static final int ATTRS_16842964_2130903941_INDEX_18 = 18;
    public static final int ATTRS_16842964_2130903941_INDEX_19 = 19;
    public static final int ATTRS_16842964_2130903941_INDEX_20 = 20;

    /**
     * Single-entry table, with only position 0 valid.
     */
    public static final int[] ATTRS_2130903697 = {
        2130903697
    };

    public static final int ATTRS_2130903697_INDEX_0 = 0;

    /**
     * Single-entry table, read through its INDEX_0 constant.
     */
    public static final int[] ATTRS_2130903528 = {
        2130903528
    };

    public static final int ATTRS_2130903528_INDEX_0 = 0;

    /**
     * Single-entry table, read through its INDEX_0 constant.
     */
    public static final int[] ATTRS_2130903138 = {
        2130903138
    };

    public static final int ATTRS_2130903138_INDEX_0 = 0;

    /**
     * Ten ids that run consecutively except that 2130903324 is absent. From 2130903325 onward each
     * id sits at its value minus 2130903320 rather than minus 2130903319, so 2130903329 is at 9.
     */
    public static final int[] ATTRS_2130903319_2130903329 = {
        2130903319,
        2130903320,
        2130903321,
        2130903322,
        2130903323,
        2130903325,
        2130903326,
        2130903327,
        2130903328,
        2130903329
    };

    public static final int ATTRS_2130903319_2130903329_INDEX_0 = 0;
    public static final int ATTRS_2130903319_2130903329_INDEX_1 = 1;
    public static final int ATTRS_2130903319_2130903329_INDEX_2 = 2;
    public static final int ATTRS_2130903319_2130903329_INDEX_3 = 3;
    public static final int ATTRS_2130903319_2130903329_INDEX_4 = 4;
    public static final int ATTRS_2130903319_2130903329_INDEX_5 = 5;
    public static final int ATTRS_2130903319_2130903329_INDEX_6 = 6;
    public static final int ATTRS_2130903319_2130903329_INDEX_7 = 7;
    public static final int ATTRS_2130903319_2130903329_INDEX_8 = 8;
    public static final int ATTRS_2130903319_2130903329_INDEX_9 = 9;

    /**
     * Eight ids with a constant for each position. 16843039 comes first here, as in
     * ATTRS_16843039_2130903941, so in both tables it is read through an INDEX_0 constant.
     */
    public static final int[] ATTRS_16843039_2130903703 = {
        16843039,
        2130903077,
        2130903095,
        2130903119,
        2130903122,
        2130903123,
        2130903390,
        2130903703
    };

    public static final int ATTRS_16843039_2130903703_INDEX_0 = 0;
    public static final int ATTRS_16843039_2130903703_INDEX_1 = 1;
    public static final int ATTRS_16843039_2130903703_INDEX_2 = 2;
    public static final int ATTRS_16843039_2130903703_INDEX_3 = 3;
    public static final int ATTRS_16843039_2130903703_INDEX_4 = 4;
    public static final int ATTRS_16843039_2130903703_INDEX_5 = 5;
    public static final int ATTRS_16843039_2130903703_INDEX_6 = 6;
    public static final int ATTRS_16843039_2130903703_INDEX_7 = 7;

    /**
     * Sixteen ids. Constants exist for positions 0 to 10, 12 and 14, leaving 11, 13 and 15
     * (16844165, 2130903471 and 2130904072) without names.
     */
    public static final int[] ATTRS_16842901_2130904072 = {
        16842901,
        16842902,
        16842903,
        16842904,
        16842906,
        16842907,
        16843105,
        16843106,
        16843107,
        16843108,
        16843692,
        16844165,
        2130903462,
        2130903471,
        2130904038,
        2130904072
    };

    public static final int ATTRS_16842901_2130904072_INDEX_0 = 0;
    public static final int ATTRS_16842901_2130904072_INDEX_1 = 1;
    public static final int ATTRS_16842901_2130904072_INDEX_2 = 2;
    public static final int ATTRS_16842901_2130904072_INDEX_3 = 3;
    public static final int ATTRS_16842901_2130904072_INDEX_4 = 4;
    public static final int ATTRS_16842901_2130904072_INDEX_5 = 5;
    public static final int ATTRS_16842901_2130904072_INDEX_6 = 6;
    public static final int ATTRS_16842901_2130904072_INDEX_7 = 7;
    public static final int ATTRS_16842901_2130904072_INDEX_8 = 8;
    public static final int ATTRS_16842901_2130904072_INDEX_9 = 9;
    public static final int ATTRS_16842901_2130904072_INDEX_10 = 10;
    /**
     * After INDEX_10 the constants skip to 12 and then 14. INDEX_12 selects 2130903462 and
     * INDEX_14 selects 2130904038.
     */
    public static final int ATTRS_16842901_2130904072_INDEX_12 = 12;
    public static final int ATTRS_16842901_2130904072_INDEX_14 = 14;

    /**
     * Single-entry table, read through its INDEX_0 constant.
     */
    public static final int[] ATTRS_2130904070 = {
        2130904070
    };

    public static final int ATTRS_2130904070_INDEX_0 = 0;

    /**
     * Sixty-five ids, the largest table here. Constants cover 0 to 54 and 57 to 64, skipping 55
     * and 56, the positions of 2130903938 and 2130903941.
     */
    public static final int[] ATTRS_16842766_2130904001 = {
        16842766,
        16842906,
        16843039,
        16843071,
        16843088,
        2130903151,
        2130903152,
        2130903153,
        2130903154,
        2130903155,
        2130903156,
        2130903157,
        2130903158,
        2130903159,
        2130903160,
        2130903161,
        2130903330,
        2130903331,
        2130903332,
        2130903333,
        2130903334,
        2130903335,
        2130903395,
        2130903396,
        2130903397,
        2130903398,
        2130903399,
        2130903400,
        2130903405,
        2130903406,
        2130903407,
        2130903408,
        2130903409,
        2130903410,
        2130903411,
        2130903414,
        2130903485,
        2130903486,
        2130903487,
        2130903488,
        2130903493,
        2130903494,
        2130903496,
        2130903497,
        2130903790,
        2130903791,
        2130903792,
        2130903793,
        2130903794,
        2130903825,
        2130903826,
        2130903827,
        2130903836,
        2130903837,
        2130903838,
        2130903938,
        2130903941,
        2130903976,
        2130903977,
        2130903978,
        2130903979,
        2130903980,
        2130903999,
        2130904000,
        2130904001
    };

    /**
     * Worked example: INDEX_35 selects 2130903414 while INDEX_36 selects 2130903485. Adjacent
     * positions need not hold nearby values, so a position cannot be worked out from an id by
     * arithmetic.
     */
    public static final int ATTRS_16842766_2130904001_INDEX_0 = 0;
    public static final int ATTRS_16842766_2130904001_INDEX_1 = 1;
    public static final int ATTRS_16842766_2130904001_INDEX_2 = 2;
    public static final int ATTRS_16842766_2130904001_INDEX_3 = 3;
    public static final int ATTRS_16842766_2130904001_INDEX_4 = 4;
    public static final int ATTRS_16842766_2130904001_INDEX_5 = 5;
    public static final int ATTRS_16842766_2130904001_INDEX_6 = 6;
    public static final int ATTRS_16842766_2130904001_INDEX_7 = 7;
    public static final int ATTRS_16842766_2130904001_INDEX_8 = 8;
    public static final int ATTRS_16842766_2130904001_INDEX_9 = 9;
    public static final int ATTRS_16842766_2130904001_INDEX_10 = 10;
    public static final int ATTRS_16842766_2130904001_INDEX_11 = 11;
    public static final int ATTRS_16842766_2130904001_INDEX_12 = 12;
    public static final int ATTRS_16842766_2130904001_INDEX_13 = 13;
    public static final int ATTRS_16842766_2130904001_INDEX_14 = 14;
    public static final int ATTRS_16842766_2130904001_INDEX_15 = 15;
    public static final int ATTRS_16842766_2130904001_INDEX_16 = 16;
    public static final int ATTRS_16842766_2130904001_INDEX_17 = 17;
    public static final int ATTRS_16842766_2130904001_INDEX_18 = 18;
    public static final int ATTRS_16842766_2130904001_INDEX_19 = 19;
    public static final int ATTRS_16842766_2130904001_INDEX_20 = 20;
    public static final int ATTRS_16842766_2130904001_INDEX_21 = 21;
    public static final int ATTRS_16842766_2130904001_INDEX_22 = 22;
    public static final int ATTRS_16842766_2130904001_INDEX_23 = 23;
    public static final int ATTRS_16842766_2130904001_INDEX_24 = 24;
    public static final int ATTRS_16842766_2130904001_INDEX_25 = 25;
    public static final int ATTRS_16842766_2130904001_INDEX_26 = 26;
    public static final int ATTRS_16842766_2130904001_INDEX_27 = 27;
    public static final int ATTRS_16842766_2130904001_INDEX_28 = 28;
    public static final int ATTRS_16842766_2130904001_INDEX_29 = 29;
    public static final int ATTRS_16842766_2130904001_INDEX_30 = 30;
    public static final int ATTRS_16842766_2130904001_INDEX_31 = 31;
    public static final int ATTRS_16842766_2130904001_INDEX_32 = 32;
    public static final int ATTRS_16842766_2130904001_INDEX_33 = 33;
    public static final int ATTRS_16842766_2130904001_INDEX_34 = 34;
    public static final int ATTRS_16842766_2130904001_INDEX_35 = 35;
    public static final int ATTRS_16842766_2130904001_INDEX_36 = 36;
    public static final int ATTRS_16842766_2130904001_INDEX_37 = 37;
    public static final int ATTRS_16842766_2130904001_INDEX_38 = 38;
    public static final int ATTRS_16842766_2130904001_INDEX_39 = 39;
    public static final int ATTRS_16842766_2130904001_INDEX_40 = 40;
    public static final int ATTRS_16842766_2130904001_INDEX_41 = 41;
    public static final int ATTRS_16842766_2130904001_INDEX_42 = 42;
    public static final int ATTRS_16842766_2130904001_INDEX_43 = 43;
    public static final int ATTRS_16842766_2130904001_INDEX_44 = 44;
    public static final int ATTRS_16842766_2130904001_INDEX_45 = 45;
    public static final int ATTRS_16842766_2130904001_INDEX_46 = 46;
    public static final int ATTRS_16842766_2130904001_INDEX_47 = 47;
    public static final int ATTRS_16842766_2130904001_INDEX_48 = 48;
    public static final int ATTRS_16842766_2130904001_INDEX_49 = 49;
    public static final int ATTRS_16842766_2130904001_INDEX_50 = 50;
    public static final int ATTRS_16842766_2130904001_INDEX_51 = 51;
    public static final int ATTRS_16842766_2130904001_INDEX_52 = 52;
    public static final int ATTRS_16842766_2130904001_INDEX_53 = 53;
    public static final int ATTRS_16842766_2130904001_INDEX_54 = 54;
    /**
     * Numbering resumes at 57 after 54. INDEX_57 selects 2130903976 and INDEX_64 selects the last
     * entry, 2130904001.
     */
    public static final int ATTRS_16842766_2130904001_INDEX_57 = 57;
    public static final int ATTRS_16842766_2130904001_INDEX_58 = 58;
    public static final int ATTRS_16842766_2130904001_INDEX_59 = 59;
    public static final int ATTRS_16842766_2130904001_INDEX_60 = 60;
    public static final int ATTRS_16842766_2130904001_INDEX_61 = 61;
    public static final int ATTRS_16842766_2130904001_INDEX_62 = 62;
    public static final int ATTRS_16842766_2130904001_INDEX_63 = 63;
    public static final int ATTRS_16842766_2130904001_INDEX_64 = 64;

    /**
     * Three ids. 16842804 comes first here, as in ATTRS_16842804_2130904077 and
     * ATTRS_16842804_2130903645, so an INDEX_0 constant picks it in each of those tables.
     */
    public static final int[] ATTRS_16842804_2130903402 = {
        16842804,
        2130903401,
        2130903402
    };

    /**
     * These constants cover all three positions of the table above.
     */
    public static final int ATTRS_16842804_2130903402_INDEX_0 = 0;
    public static final int ATTRS_16842804_2130903402_INDEX_1 = 1;
    public static final int ATTRS_16842804_2130903402_INDEX_2 = 2;
}
