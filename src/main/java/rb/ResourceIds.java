/*
 * Holds two kinds of fixed integer data and no behaviour: int constants whose values, from 0 to
 * 71, are positions, and int arrays whose entries are resource ids. Nothing here ties a position
 * constant to a particular array. A position means something only against the array it was counted
 * in, and the same id often sits at different positions in different arrays. For example,
 * 2130969069 is at position 12 in styleableIdsa, 3 in styleableIdsk and 0 in styleableIdsX1. The
 * class declares no methods, so the arrays are built once, when the class is initialized.
 */
package rb;

/** Resource ids from the APK. */
public final class ResourceIds {
  /**
   * Each attrIndex field is a constant variable in Java's sense. Classes that read it get the
   * number built in when they are compiled, so changing a value here also means recompiling every
   * class that reads it. Otherwise those classes keep using the old position.
   */
  public static final int attrIndexA = 3;
  public static final int attrIndexA0 = 18;
  /**
   * Holds 3, the same value as attrIndexA. Two constants being equal does not mean they refer to
   * the same id, because each one counts positions in whatever array it is used with.
   */
  public static final int attrIndexA3 = 3;
  public static final int attrIndexA5 = 2;
  public static final int attrIndexA6 = 0;
  /**
   * Starts a run of larger positions, 52 and up. An array must hold at least 53 entries before
   * index 52 exists. styleableIdsa holds 29 entries, so reading it at this position would throw
   * ArrayIndexOutOfBoundsException.
   */
  public static final int attrIndexA7 = 52;
  public static final int attrIndexB = 4;
  public static final int attrIndexB0 = 19;
  /**
   * Zero is the first slot, so it is valid against any array with at least one entry. It still
   * throws against the two empty arrays, styleableIdsd and styleableIdsq.
   */
  public static final int attrIndexB1 = 0;
  public static final int attrIndexB2 = 0;
  public static final int attrIndexB3 = 4;
  public static final int attrIndexB4 = 0;
  public static final int attrIndexB5 = 3;
  public static final int attrIndexB6 = 1;
  public static final int attrIndexB7 = 53;
  public static final int attrIndexC = 5;
  public static final int attrIndexC0 = 20;
  public static final int attrIndexC1 = 1;
  public static final int attrIndexC2 = 1;
  public static final int attrIndexC3 = 5;
  public static final int attrIndexC4 = 1;
  public static final int attrIndexC5 = 4;
  public static final int attrIndexC6 = 2;
  public static final int attrIndexC7 = 54;
  public static final int attrIndexD = 6;
  public static final int attrIndexD0 = 21;
  public static final int attrIndexD1 = 2;
  public static final int attrIndexD3 = 6;
  public static final int attrIndexD4 = 2;
  public static final int attrIndexD5 = 5;
  public static final int attrIndexD6 = 3;
  public static final int attrIndexD7 = 55;
  public static final int attrIndexE = 7;
  /**
   * The value jumps from 21 in attrIndexD0 to 23 here. No constant is derived from its neighbour,
   * so after an array changes, recheck each value on its own rather than shifting a whole block.
   */
  public static final int attrIndexE0 = 23;
  public static final int attrIndexE3 = 7;
  public static final int attrIndexE4 = 3;
  public static final int attrIndexE5 = 6;
  public static final int attrIndexE6 = 4;
  public static final int attrIndexE7 = 56;
  public static final int attrIndexF = 8;
  public static final int attrIndexF1 = 0;
  public static final int attrIndexF3 = 8;
  public static final int attrIndexF4 = 4;
  public static final int attrIndexF5 = 9;
  public static final int attrIndexF6 = 5;
  public static final int attrIndexF7 = 57;
  public static final int attrIndexG = 9;
  public static final int attrIndexG1 = 1;
  public static final int attrIndexG3 = 9;
  public static final int attrIndexG5 = 10;
  public static final int attrIndexG6 = 6;
  public static final int attrIndexG7 = 58;
  public static final int attrIndexH = 10;
  public static final int attrIndexH2 = 0;
  public static final int attrIndexH4 = 0;
  public static final int attrIndexH6 = 7;
  /**
   * The value rises from 59 to 62 between this constant and attrIndexI7, so no constant shown here
   * takes 60 or 61.
   */
  public static final int attrIndexH7 = 59;
  public static final int attrIndexI = 11;
  public static final int attrIndexI1 = 0;
  public static final int attrIndexI2 = 1;
  public static final int attrIndexI4 = 1;
  public static final int attrIndexI5 = 2;
  public static final int attrIndexI6 = 8;
  public static final int attrIndexI7 = 62;
  public static final int attrIndexJ = 12;
  public static final int attrIndexJ1 = 1;
  public static final int attrIndexJ2 = 2;
  public static final int attrIndexJ3 = 0;
  public static final int attrIndexJ4 = 2;
  public static final int attrIndexJ5 = 3;
  public static final int attrIndexJ6 = 9;
  public static final int attrIndexJ7 = 63;
  public static final int attrIndexK = 13;
  public static final int attrIndexK0 = 0;
  public static final int attrIndexK1 = 2;
  public static final int attrIndexK2 = 3;
  public static final int attrIndexK3 = 1;
  public static final int attrIndexK4 = 3;
  public static final int attrIndexK5 = 4;
  public static final int attrIndexK6 = 10;
  public static final int attrIndexK7 = 64;
  public static final int attrIndexL = 14;
  public static final int attrIndexL0 = 1;
  public static final int attrIndexL2 = 4;
  public static final int attrIndexL3 = 2;
  public static final int attrIndexL4 = 4;
  public static final int attrIndexL5 = 5;
  public static final int attrIndexL6 = 11;
  public static final int attrIndexL7 = 65;
  public static final int attrIndexM = 15;
  public static final int attrIndexM0 = 2;
  public static final int attrIndexM2 = 5;
  public static final int attrIndexM3 = 3;
  public static final int attrIndexM4 = 5;
  public static final int attrIndexM5 = 6;
  public static final int attrIndexM6 = 12;
  public static final int attrIndexM7 = 66;
  public static final int attrIndexN = 16;
  public static final int attrIndexN0 = 3;
  public static final int attrIndexN3 = 4;
  public static final int attrIndexN4 = 6;
  public static final int attrIndexN6 = 13;
  public static final int attrIndexN7 = 67;
  public static final int attrIndexO = 17;
  public static final int attrIndexO0 = 4;
  public static final int attrIndexO2 = 0;
  public static final int attrIndexO3 = 6;
  public static final int attrIndexO4 = 7;
  public static final int attrIndexO6 = 14;
  public static final int attrIndexO7 = 68;
  public static final int attrIndexP = 18;
  public static final int attrIndexP0 = 5;
  public static final int attrIndexP2 = 1;
  public static final int attrIndexP3 = 7;
  public static final int attrIndexP4 = 8;
  public static final int attrIndexP6 = 15;
  public static final int attrIndexP7 = 69;
  public static final int attrIndexQ = 19;
  public static final int attrIndexQ0 = 6;
  public static final int attrIndexQ2 = 2;
  public static final int attrIndexQ3 = 8;
  public static final int attrIndexQ4 = 9;
  public static final int attrIndexQ5 = 0;
  public static final int attrIndexQ6 = 16;
  public static final int attrIndexQ7 = 70;
  public static final int attrIndexR = 20;
  public static final int attrIndexR0 = 7;
  public static final int attrIndexR2 = 3;
  public static final int attrIndexR3 = 9;
  public static final int attrIndexR4 = 10;
  public static final int attrIndexR5 = 1;
  public static final int attrIndexR6 = 17;
  /**
   * At 71, this is the largest position in the class. It needs an array of at least 72 entries.
   * styleableIdsz6 holds exactly 72, so 71 is its last slot; styleableIdsv, P1, Q1, S1 and x2 are
   * also long enough.
   */
  public static final int attrIndexR7 = 71;
  public static final int attrIndexS = 21;
  public static final int attrIndexS0 = 8;
  public static final int attrIndexS2 = 4;
  public static final int attrIndexS3 = 10;
  public static final int attrIndexS4 = 11;
  public static final int attrIndexS5 = 2;
  public static final int attrIndexS6 = 18;
  public static final int attrIndexT0 = 9;
  public static final int attrIndexT2 = 5;
  public static final int attrIndexT4 = 12;
  public static final int attrIndexT5 = 3;
  public static final int attrIndexT6 = 19;
  /**
   * Values restart at 0 here. 0, 1 and 2 all fit a three-entry array such as styleableIdsm, where
   * 2 is the last slot.
   */
  public static final int attrIndexT7 = 0;
  public static final int attrIndexU = 1;
  public static final int attrIndexU0 = 10;
  public static final int attrIndexU2 = 6;
  public static final int attrIndexU4 = 13;
  public static final int attrIndexU5 = 4;
  public static final int attrIndexU6 = 20;
  public static final int attrIndexU7 = 1;
  public static final int attrIndexV = 2;
  public static final int attrIndexV0 = 11;
  public static final int attrIndexV2 = 7;
  public static final int attrIndexV5 = 5;
  public static final int attrIndexV6 = 21;
  public static final int attrIndexV7 = 2;
  public static final int attrIndexW = 3;
  public static final int attrIndexW0 = 12;
  public static final int attrIndexW2 = 8;
  public static final int attrIndexW3 = 0;
  public static final int attrIndexW5 = 6;
  public static final int attrIndexW6 = 22;
  public static final int attrIndexX = 4;
  public static final int attrIndexX0 = 13;
  public static final int attrIndexX2 = 9;
  public static final int attrIndexX3 = 1;
  public static final int attrIndexX5 = 7;
  public static final int attrIndexX6 = 23;
  public static final int attrIndexY = 5;
  public static final int attrIndexY0 = 14;
  public static final int attrIndexY2 = 10;
  public static final int attrIndexY5 = 8;
  public static final int attrIndexY6 = 24;
  public static final int attrIndexZ = 6;
  public static final int attrIndexZ0 = 15;
  public static final int attrIndexZ2 = 11;
  public static final int attrIndexZ3 = 0;
  public static final int attrIndexZ5 = 9;
  public static final int attrIndexZ6 = 25;
  public static final int attrIndexa0 = 7;
  public static final int attrIndexa1 = 16;
  public static final int attrIndexa2 = 0;
  public static final int attrIndexa3 = 12;
  public static final int attrIndexa4 = 1;
  public static final int attrIndexa7 = 26;
  public static final int attrIndexb0 = 8;
  public static final int attrIndexb1 = 17;
  public static final int attrIndexb2 = 1;
  public static final int attrIndexb3 = 13;
  public static final int attrIndexb7 = 27;
  public static final int attrIndexc1 = 18;
  public static final int attrIndexc3 = 14;
  public static final int attrIndexc7 = 28;
  public static final int attrIndexd1 = 19;
  public static final int attrIndexd3 = 15;
  public static final int attrIndexd4 = 0;
  public static final int attrIndexd5 = 0;
  public static final int attrIndexd7 = 29;
  public static final int attrIndexe0 = 0;
  public static final int attrIndexe1 = 20;
  public static final int attrIndexe2 = 0;
  public static final int attrIndexe3 = 16;
  public static final int attrIndexe4 = 1;
  public static final int attrIndexe7 = 30;
  public static final int attrIndexf0 = 1;
  public static final int attrIndexf1 = 21;
  public static final int attrIndexf3 = 19;
  public static final int attrIndexf4 = 2;
  public static final int attrIndexf7 = 31;
  public static final int attrIndexg0 = 2;
  public static final int attrIndexg1 = 22;
  public static final int attrIndexg3 = 20;
  public static final int attrIndexg7 = 32;
  public static final int attrIndexh1 = 23;
  public static final int attrIndexh3 = 21;
  public static final int attrIndexh4 = 0;
  public static final int attrIndexh7 = 33;
  public static final int attrIndexi0 = 0;
  public static final int attrIndexi1 = 24;
  public static final int attrIndexi4 = 1;
  public static final int attrIndexi7 = 34;
  public static final int attrIndexj0 = 1;
  public static final int attrIndexj1 = 25;
  public static final int attrIndexj2 = 0;
  public static final int attrIndexj3 = 0;
  public static final int attrIndexj4 = 2;
  public static final int attrIndexj5 = 0;
  public static final int attrIndexj7 = 35;
  public static final int attrIndexk0 = 2;
  public static final int attrIndexk1 = 26;
  public static final int attrIndexk2 = 1;
  public static final int attrIndexk3 = 1;
  public static final int attrIndexk6 = 0;
  public static final int attrIndexk7 = 36;
  public static final int attrIndexl0 = 3;
  public static final int attrIndexl1 = 27;
  public static final int attrIndexl2 = 2;
  public static final int attrIndexl3 = 2;
  public static final int attrIndexl6 = 1;
  public static final int attrIndexl7 = 37;
  public static final int attrIndexm0 = 4;
  public static final int attrIndexm1 = 28;
  public static final int attrIndexm3 = 3;
  public static final int attrIndexm4 = 0;
  public static final int attrIndexm6 = 2;
  public static final int attrIndexm7 = 38;
  /**
   * Holds 0, and attrIndexo and attrIndexp hold 1 and 2. Against styleableIdsn2, which has two
   * entries, position 2 would already be out of bounds.
   */
  public static final int attrIndexn = 0;
  public static final int attrIndexn0 = 5;
  public static final int attrIndexn1 = 29;
  public static final int attrIndexn4 = 1;
  public static final int attrIndexn5 = 0;
  public static final int attrIndexn6 = 3;
  public static final int attrIndexn7 = 39;
  public static final int attrIndexo = 1;
  public static final int attrIndexo0 = 6;
  public static final int attrIndexo1 = 30;
  public static final int attrIndexo3 = 1;
  public static final int attrIndexo4 = 2;
  public static final int attrIndexo5 = 1;
  public static final int attrIndexo6 = 4;
  public static final int attrIndexo7 = 40;
  public static final int attrIndexp = 2;
  public static final int attrIndexp0 = 7;
  public static final int attrIndexp1 = 31;
  public static final int attrIndexp3 = 2;
  public static final int attrIndexp4 = 3;
  public static final int attrIndexp5 = 2;
  public static final int attrIndexp6 = 5;
  public static final int attrIndexp7 = 41;
  public static final int attrIndexq0 = 8;
  public static final int attrIndexq1 = 32;
  public static final int attrIndexq3 = 3;
  public static final int attrIndexq4 = 4;
  public static final int attrIndexq5 = 3;
  public static final int attrIndexq6 = 6;
  public static final int attrIndexq7 = 42;
  public static final int attrIndexr0 = 9;
  public static final int attrIndexr1 = 33;
  public static final int attrIndexr3 = 4;
  public static final int attrIndexr5 = 4;
  public static final int attrIndexr6 = 7;
  public static final int attrIndexr7 = 43;
  public static final int attrIndexs0 = 10;
  public static final int attrIndexs1 = 34;
  public static final int attrIndexs3 = 6;
  public static final int attrIndexs5 = 5;
  public static final int attrIndexs6 = 8;
  public static final int attrIndexs7 = 44;
  public static final int attrIndext0 = 11;
  public static final int attrIndext1 = 35;
  public static final int attrIndext3 = 7;
  public static final int attrIndext5 = 6;
  public static final int attrIndext6 = 9;
  public static final int attrIndext7 = 45;
  public static final int attrIndexu0 = 12;
  public static final int attrIndexu1 = 36;
  public static final int attrIndexu3 = 8;
  public static final int attrIndexu5 = 7;
  public static final int attrIndexu6 = 10;
  public static final int attrIndexu7 = 46;
  public static final int attrIndexv0 = 13;
  public static final int attrIndexv1 = 37;
  public static final int attrIndexv3 = 9;
  public static final int attrIndexv5 = 8;
  /**
   * The value rises from 10 in attrIndexu6 to 12 here, and attrIndexw6 then holds 14. Odd gaps
   * like these are why positions cannot be guessed from where a constant appears in the list.
   */
  public static final int attrIndexv6 = 12;
  public static final int attrIndexv7 = 47;
  public static final int attrIndexw0 = 14;
  /**
   * The value goes from 37 in attrIndexv1 to 39 here, and no constant shown holds 38. The run that
   * ends with attrIndexy1 at 41 is therefore not a contiguous count.
   */
  public static final int attrIndexw1 = 39;
  public static final int attrIndexw5 = 9;
  public static final int attrIndexw6 = 14;
  public static final int attrIndexw7 = 48;
  public static final int attrIndexx = 0;
  public static final int attrIndexx0 = 15;
  public static final int attrIndexx1 = 40;
  public static final int attrIndexx3 = 0;
  public static final int attrIndexx7 = 49;
  public static final int attrIndexy = 1;
  public static final int attrIndexy0 = 16;
  public static final int attrIndexy1 = 41;
  public static final int attrIndexy3 = 1;
  public static final int attrIndexy5 = 0;
  /**
   * Zero again, like many constants here. Many arrays share equal small positions, so a wrong
   * pairing reads a real but unrelated id rather than failing.
   */
  public static final int attrIndexy6 = 0;
  public static final int attrIndexy7 = 50;
  public static final int attrIndexz = 2;
  public static final int attrIndexz0 = 17;
  public static final int attrIndexz3 = 2;
  public static final int attrIndexz5 = 1;
  public static final int attrIndexz7 = 51;
  /**
   * Holds 29 entries, positions 0 to 28, in ascending order; for example, position 12 holds
   * 2130969069. Inserting an id in the middle shifts every later position up by one, so any
   * constant counted against the old layout would then read its neighbour. The brackets after the
   * name give the same int[] type as brackets after int.
   */
  public static final int styleableIdsa[] = new int[] {2130968658, 2130968665, 2130968666, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968999, 2130969035, 2130969036, 2130969069, 2130969199, 2130969207, 2130969215, 2130969216, 2130969220, 2130969240, 2130969264, 2130969390, 2130969560, 2130969622, 2130969641, 2130969642, 2130969791, 2130969795, 2130969938, 2130969952};
  /**
   * A single entry, so only position 0 is valid. The same id, 16842931, also opens styleableIdsU1,
   * styleableIdsz2 and styleableIdsW4, so position 0 names it in all four arrays.
   */
  public static final int styleableIdsb[] = new int[] {16842931};
  /**
   * A single id, 16843071. It is also position 0 in styleableIdsH0 and position 4 in
   * styleableIdsX7, which shows again that the same id has different positions in different
   * arrays.
   */
  public static final int styleableIdsc[] = new int[] {16843071};
  /**
   * Length 0, so every index into it throws ArrayIndexOutOfBoundsException, and a loop over it
   * runs zero times.
   */
  public static final int styleableIdsd[] = new int[0];
  /**
   * Six entries, five of which also appear in styleableIdsa. 2130969199 is at position 3 here but
   * at 13 in styleableIdsa, so a position counted in one array cannot be reused in the other.
   */
  public static final int styleableIdse[] = new int[] {2130968658, 2130968665, 2130968866, 2130969199, 2130969795, 2130969952};
  public static final int styleableIdsf[] = new int[] {2130969102, 2130969246};
  /**
   * Eight entries. The first, 16842994, is also position 1 in both styleableIdsh6 and
   * styleableIdse8.
   */
  public static final int styleableIdsg[] = new int[] {16842994, 2130968734, 2130968737, 2130969379, 2130969380, 2130969555, 2130969719, 2130969737};
  /**
   * Holds the same six ids, in the same order, as styleableIdsc6, but it is a separate array
   * object. Comparing the two with == gives false, while Arrays.equals gives true.
   */
  public static final int styleableIdsh[] = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  /**
   * 16843161 is at position 1 here, but at position 0 in styleableIdsj and styleableIdsd6.
   */
  public static final int styleableIdsi[] = new int[] {16842960, 16843161};
  public static final int styleableIdsj[] = new int[] {16843161, 16843849, 16843850, 16843851};
  /**
   * Nine entries. The shared id 2130969069 sits at position 3 here, against 12 in styleableIdsa.
   */
  public static final int styleableIdsk[] = new int[] {16842964, 16843919, 16844096, 2130969069, 2130969103, 2130969368, 2130969369, 2130969370, 2130969781};
  public static final int styleableIdsl[] = new int[] {2130969772, 2130969773, 2130969777, 2130969778};
  public static final int styleableIdsm[] = new int[] {2130969364, 2130969365, 2130969366};
  /**
   * Also empty, like styleableIdsd, but a different object, so the two are not == even though both
   * have length 0.
   */
  public static final int styleableIdsq[] = new int[0];
  public static final int styleableIdsr[] = new int[] {16843033, 2130969760, 2130969935, 2130969936};
  public static final int styleableIdss[] = new int[] {16843074, 2130969928, 2130969929, 2130969930};
  /**
   * Seven entries, beginning with 16842804. That id also opens styleableIdsu, J0, g4, k5, l5, S7
   * and X7, so position 0 names the same id in all eight arrays.
   */
  public static final int styleableIdst[] = new int[] {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
  /**
   * 22 entries. The ids 2130969175, 2130969184, 2130969847 and 2130969902 sit at positions 16, 17,
   * 20 and 21 here, but at 12 to 15 as the last four entries of styleableIdsj6.
   */
  public static final int styleableIdsu[] = new int[] {16842804, 2130968650, 2130968651, 2130968652, 2130968653, 2130968654, 2130969048, 2130969049, 2130969050, 2130969051, 2130969053, 2130969054, 2130969055, 2130969056, 2130969073, 2130969139, 2130969175, 2130969184, 2130969292, 2130969372, 2130969847, 2130969902};
  /**
   * The longest array shown, with well over 100 entries, in ascending order. Any position constant
   * in the class, up to 71, is in bounds here. Keeping the order when adding an id is what keeps
   * later positions stable.
   */
  public static final int styleableIdsv[] = new int[] {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968622, 2130968623, 2130968624, 2130968625, 2130968648, 2130968706, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968739, 2130968740, 2130968812, 2130968823, 2130968879, 2130968880, 2130968881, 2130968883, 2130968884, 2130968885, 2130968886, 2130968911, 2130968913, 2130968935, 2130968969, 2130969023, 2130969028, 2130969029, 2130969038, 2130969043, 2130969060, 2130969061, 2130969065, 2130969066, 2130969068, 2130969215, 2130969234, 2130969375, 2130969376, 2130969377, 2130969378, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969590, 2130969591, 2130969592, 2130969621, 2130969623, 2130969649, 2130969651, 2130969652, 2130969653, 2130969685, 2130969690, 2130969692, 2130969693, 2130969748, 2130969749, 2130969809, 2130969870, 2130969872, 2130969873, 2130969874, 2130969876, 2130969877, 2130969878, 2130969879, 2130969890, 2130969891, 2130969955, 2130969956, 2130969958, 2130969959, 2130970009, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033};
  /**
   * 22 entries. After 2130968659 it runs through 2130968669 to 2130968683 but skips 2130968674, so
   * position arithmetic across that gap is off by one.
   */
  public static final int styleableIdsw[] = new int[] {2130968659, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969217, 2130969218, 2130969466, 2130969568, 2130969570, 2130970007, 2130970008};
  public static final int styleableIdsT[] = new int[] {16843065, 2130969204, 2130969241, 2130969498, 2130969711, 2130969713, 2130969968, 2130969971, 2130969976};
  /**
   * 17 entries. Its last four ids before 2130969663 (2130969559, 2130969583, 2130969585,
   * 2130969586) are ids that styleableIdsr2 and styleableIdsh0 use too, at other positions.
   */
  public static final int styleableIdsc0[] = new int[] {2130968620, 2130968667, 2130969069, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128, 2130969129, 2130969208, 2130969492, 2130969559, 2130969583, 2130969585, 2130969586, 2130969663};
  public static final int styleableIdsd0[] = new int[] {16843072, 2130968941, 2130969258};
  /**
   * 24 entries. Positions 14 through 20 hold exactly the seven ids of styleableIdsr2 in the same
   * order, so position p in styleableIdsr2 is position p plus 14 here; for example, 2130969583 is
   * at 3 there and 17 here.
   */
  public static final int styleableIdsh0[] = new int[] {16843039, 16843040, 16843840, 2130968667, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968698, 2130968699, 2130968700, 2130968701, 2130969192, 2130969415, 2130969416, 2130969417, 2130969583, 2130969585, 2130969586, 2130969589, 2130969697, 2130969705, 2130969710};
  public static final int styleableIdsF0[] = new int[] {2130968629};
  public static final int styleableIdsG0[] = new int[] {2130969648, 2130969708};
  /**
   * 13 entries, opening with 16843071, the single id of styleableIdsc, at position 0.
   */
  public static final int styleableIdsH0[] = new int[] {16843071, 16843072, 2130968743, 2130968744, 2130968745, 2130968747, 2130968748, 2130968749, 2130968957, 2130968958, 2130968960, 2130968961, 2130968963};
  public static final int styleableIdsI0[] = new int[] {16843016, 2130968809, 2130968810, 2130968811};
  /**
   * 42 entries, so positions 0 to 41 are valid. The last ten ids jump in value beyond the run from
   * 2130968815 to 2130968865.
   */
  public static final int styleableIdsJ0[] = new int[] {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968815, 2130968816, 2130968820, 2130968821, 2130968824, 2130968825, 2130968826, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968839, 2130968840, 2130968841, 2130968843, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130969087, 2130969205, 2130969221, 2130969226, 2130969667, 2130969697, 2130969705, 2130969715, 2130969892, 2130969907};
  public static final int styleableIdsz1[] = new int[] {2130968814, 2130968835, 2130968836, 2130968837, 2130969694, 2130969738, 2130969740};
  public static final int styleableIdsA1[] = new int[] {2130969242, 2130969244, 2130969245};
  public static final int styleableIdsE1[] = new int[] {2130968855, 2130968858};
  public static final int styleableIdsH1[] = new int[] {2130968856, 2130969446, 2130969695};
  public static final int styleableIdsL1[] = new int[] {2130968870, 2130968871, 2130968872, 2130968964, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969110, 2130969111, 2130969112, 2130969122, 2130969186, 2130969469, 2130969674, 2130969676, 2130969782, 2130969938, 2130969940, 2130969941, 2130969948, 2130969951, 2130969954};
  public static final int styleableIdsM1[] = new int[] {2130969302, 2130969303};
  public static final int styleableIdsN1[] = new int[] {16843173, 16843551, 16844359, 2130968630, 2130969288};
  public static final int styleableIdsO1[] = new int[] {16843015, 2130968731, 2130968741, 2130968742};
  /**
   * A long array whose first entry, 16842948, is shared with styleableIdsQ1, S1, x2, g5 and d8.
   * Position 0 names that id in each of them.
   */
  public static final int styleableIdsP1[] = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968687, 2130968688, 2130968689, 2130968807, 2130968946, 2130968947, 2130969047, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969195, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969362, 2130969367, 2130969549, 2130969550, 2130969598, 2130969606, 2130969615, 2130969643, 2130969644, 2130969645, 2130969979, 2130969981, 2130969983, 2130970014};
  /**
   * Unlike styleableIdsP1, it includes 16842965 through 16842969 near the start, so its positions
   * drift away from that array's almost at once.
   */
  public static final int styleableIdsQ1[] = new int[] {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968687, 2130968688, 2130968689, 2130968807, 2130968847, 2130968848, 2130968849, 2130968850, 2130968851, 2130968943, 2130968946, 2130968947, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969195, 2130969296, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969362, 2130969363, 2130969367};
  public static final int styleableIdsR1[] = new int[] {2130968949, 2130969611};
  /**
   * Agrees with styleableIdsP1 for positions 0 to 12, then inserts 16843189 and 16843190. It also
   * adds 2130968942 and 2130969021, and it lacks 2130969322 and 2130969345, which styleableIdsP1
   * has. From position 13 on, the two arrays hold different ids at equal positions.
   */
  public static final int styleableIdsS1[] = new int[] {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968634, 2130968637, 2130968687, 2130968688, 2130968689, 2130968807, 2130968942, 2130968946, 2130968947, 2130969021, 2130969047, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969195, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969362, 2130969367, 2130969549, 2130969550, 2130969598, 2130969606, 2130969615, 2130969645, 2130969981, 2130969983};
  public static final int styleableIdsT1[] = new int[] {2130969287, 2130969780};
  /**
   * Seven entries. It starts with 16842931, the lone id of styleableIdsb.
   */
  public static final int styleableIdsU1[] = new int[] {16842931, 2130969299, 2130969300, 2130969301, 2130969350, 2130969360, 2130969361};
  public static final int styleableIdsV1[] = new int[] {2130968646, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130969000, 2130969001, 2130969002, 2130969494};
  public static final int styleableIdsW1[] = new int[] {2130968644, 2130968645, 2130968684, 2130968878, 2130969052, 2130969191, 2130969747, 2130969913};
  /**
   * A single entry, 2130969069: position 0 here, 12 in styleableIdsa, 3 in styleableIdsk and 1 in
   * styleableIdsY1.
   */
  public static final int styleableIdsX1[] = new int[] {2130969069};
  public static final int styleableIdsY1[] = new int[] {2130968869, 2130969069, 2130969113, 2130969114, 2130969205, 2130969715, 2130969729};
  /**
   * Two entries. The first, 2130968690, is also the only entry of styleableIdsd2, so position 0
   * matches in both.
   */
  public static final int styleableIdsZ1[] = new int[] {2130968690, 2130968691};
  public static final int styleableIdsc2[] = new int[] {16842766, 2130968667, 2130968668, 2130968705, 2130969069, 2130969087, 2130969130, 2130969131, 2130969205, 2130969219, 2130969468, 2130969639, 2130969667, 2130969697, 2130969705, 2130969715, 2130969999};
  public static final int styleableIdsd2[] = new int[] {2130968690};
  public static final int styleableIdsf2[] = new int[] {2130969275, 2130969373};
  public static final int styleableIdsg2[] = new int[] {2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182};
  public static final int styleableIdsh2[] = new int[] {16844082, 16844083, 16844095, 16844143, 16844144, 2130969174, 2130969183, 2130969184, 2130969185, 2130969988};
  public static final int styleableIdsi2[] = new int[] {16843017, 16843264, 2130969188};
  /**
   * Three entries, where 16842961 is at position 2. styleableIdsn2 drops the middle id, so there
   * the same id is at position 1.
   */
  public static final int styleableIdsm2[] = new int[] {16842755, 16842960, 16842961};
  public static final int styleableIdsn2[] = new int[] {16842755, 16842961};
  public static final int styleableIdso2[] = new int[] {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
  public static final int styleableIdsp2[] = new int[] {16843173, 16844052};
  public static final int styleableIdsq2[] = new int[] {2130968632, 2130968702, 2130968724, 2130968968, 2130968990, 2130969235, 2130969236, 2130969237, 2130969238, 2130969581, 2130969669, 2130969670, 2130969671, 2130970016};
  public static final int styleableIdsr2[] = new int[] {2130969415, 2130969416, 2130969417, 2130969583, 2130969585, 2130969586, 2130969589};
  /**
   * 19 entries. Position p in styleableIdsY7 equals position p plus 1 here for p from 0 to 10,
   * because this array puts 16843551 first.
   */
  public static final int styleableIdss2[] = new int[] {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969190, 2130969549, 2130969551, 2130969979, 2130969981, 2130969983};
  /**
   * 21 entries. It shares its first 16 with styleableIdsv2, then ends with 2130970018 to
   * 2130970022, so 2130970018 is at position 16 here.
   */
  public static final int styleableIdst2[] = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969190, 2130969549, 2130969551, 2130969981, 2130969983, 2130970018, 2130970019, 2130970020, 2130970021, 2130970022};
  public static final int styleableIdsu2[] = new int[] {2130968992, 2130969047, 2130969190, 2130969285, 2130969551, 2130969598, 2130969600, 2130969601, 2130969602, 2130969603, 2130969741, 2130969981};
  /**
   * 21 entries. It matches styleableIdst2 for positions 0 to 15, but inserts 2130970017 at 16,
   * which moves 2130970018 to 17 and drops 2130970022.
   */
  public static final int styleableIdsv2[] = new int[] {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968992, 2130969190, 2130969549, 2130969551, 2130969981, 2130969983, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021};
  public static final int styleableIdsw2[] = new int[] {2130969190, 2130969551, 2130969552, 2130969553, 2130969571, 2130969573, 2130969574, 2130969985, 2130969986, 2130969987, 2130970011, 2130970012, 2130970013};
  /**
   * 76 entries, positions 0 to 75. The run from 2130969304 to 2130969349 skips 2130969338, so
   * counting across it must leave that value out.
   */
  public static final int styleableIdsx2[] = new int[] {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968687, 2130968688, 2130968689, 2130968807, 2130968946, 2130968947, 2130969195, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969362, 2130969367, 2130969467, 2130969473, 2130969497, 2130969501};
  public static final int styleableIdsy2[] = new int[] {16842927, 16842948, 16843046, 16843047, 16843048, 2130969036, 2130969041, 2130969474, 2130969714};
  public static final int styleableIdsz2[] = new int[] {16842931, 16842996, 16842997, 16843137};
  public static final int styleableIdsA2[] = new int[] {2130969239, 2130969243};
  public static final int styleableIdsD2[] = new int[] {16843436, 16843437};
  public static final int styleableIdsE2[] = new int[] {2130968660, 2130968661, 2130968662, 2130968663};
  public static final int styleableIdsF2[] = new int[] {2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969423};
  public static final int styleableIdsG2[] = new int[] {16843296, 16843916, 2130969733, 2130969734, 2130969735, 2130969736};
  public static final int styleableIdsN2[] = new int[] {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968667, 2130968668, 2130968978, 2130969069, 2130969220, 2130969222, 2130969223, 2130969224, 2130969227, 2130969228, 2130969667, 2130969697, 2130969705, 2130969783, 2130969784, 2130969953};
  public static final int styleableIdsi3[] = new int[] {16842766, 2130968813, 2130969694, 2130969740};
  /**
   * Its last entry, 2130970036, is the largest value in the class. It is still below
   * Integer.MAX_VALUE, 2147483647, so every entry fits a signed int with no overflow.
   */
  public static final int styleableIdsn3[] = new int[] {16843277, 2130969005, 2130969006, 2130969007, 2130969008, 2130969566, 2130969650, 2130970034, 2130970035, 2130970036};
  public static final int styleableIdsw3[] = new int[] {16843191, 16843192, 16843193, 16843194, 2130969256, 2130969268, 2130969269, 2130969276, 2130969277, 2130969281};
  public static final int styleableIdsH3[] = new int[] {16843237, 2130968746, 2130968815, 2130968817, 2130968818, 2130968819, 2130968820, 2130969667, 2130969697, 2130969705, 2130969774, 2130969783, 2130969784};
  public static final int styleableIdsI3[] = new int[] {16843015, 2130968731, 2130968733, 2130968735, 2130968736, 2130968741, 2130968806, 2130968822, 2130969091, 2130969098, 2130970001};
  public static final int styleableIdsT3[] = new int[] {2130969775, 2130969776};
  public static final int styleableIdsU3[] = new int[] {2130969037, 2130969039, 2130969040, 2130969042, 2130969293};
  public static final int styleableIdsV3[] = new int[] {2130968741, 2130970001};
  /**
   * Two entries, 2130969697 and 2130969705. They appear side by side in styleableIdsJ0, c2, h0,
   * H3, N2, W4, x5, H5, P5 and z6, at positions that differ; in styleableIdsh0 they are at 21 and
   * 22, in styleableIdsH5 at 6 and 7.
   */
  public static final int styleableIdsY3[] = new int[] {2130969697, 2130969705};
  public static final int styleableIdsb4[] = new int[] {2130969916, 2130969917, 2130969918, 2130969972, 2130969973, 2130969974};
  /**
   * Differs from styleableIdsg4 only at position 0, so positions 1 and 2 name the same ids in both
   * arrays.
   */
  public static final int styleableIdsc4[] = new int[] {16843958, 16844159, 2130969372};
  public static final int styleableIdsg4[] = new int[] {16842804, 16844159, 2130969372};
  public static final int styleableIdsk4[] = new int[] {2130968857, 2130969286};
  public static final int styleableIdsl4[] = new int[] {2130969391, 2130969393, 2130969559, 2130969792, 2130969939};
  public static final int styleableIdsr4[] = new int[] {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
  /**
   * 23 entries. It shares several ids with the six entries of styleableIdsr4, but begins with
   * 16842754, which styleableIdsr4 lacks, so equal positions hold different ids from position 0
   * on.
   */
  public static final int styleableIdss4[] = new int[] {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968950, 2130969227, 2130969228, 2130969569, 2130969712, 2130969961};
  public static final int styleableIdst4[] = new int[] {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969638, 2130969785};
  /**
   * Six consecutive values, 2130969503 to 2130969508, so entry p equals 2130969503 plus p.
   */
  public static final int styleableIdsu4[] = new int[] {2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508};
  public static final int styleableIdsv4[] = new int[] {2130968634, 2130968637, 2130969047, 2130969548, 2130969550, 2130969598, 2130969643, 2130969644, 2130969645, 2130969981};
  public static final int styleableIdsw4[] = new int[] {2130969572, 2130969575};
  public static final int styleableIdsx4[] = new int[] {2130968641, 2130968991, 2130969296, 2130969509, 2130969549, 2130969716};
  public static final int styleableIdsy4[] = new int[] {2130969009, 2130969297};
  /**
   * Three consecutive values, 2130969844 to 2130969846; position 2 is the last valid one.
   */
  public static final int styleableIdsz4[] = new int[] {2130969844, 2130969845, 2130969846};
  public static final int styleableIdsA4[] = new int[] {16843093, 16843097, 16843173, 2130969414, 2130969697};
  public static final int styleableIdsG4[] = new int[] {2130968667, 2130969069, 2130969254, 2130969255, 2130969260, 2130969261, 2130969265, 2130969266, 2130969267, 2130969279, 2130969280, 2130969281, 2130969291, 2130969491};
  public static final int styleableIdsV4[] = new int[] {2130969198, 2130969263, 2130969493, 2130969583, 2130969589};
  public static final int styleableIdsW4[] = new int[] {16842931, 16842964, 16842973, 16843039, 2130968708, 2130969039, 2130969040, 2130969058, 2130969069, 2130969198, 2130969255, 2130969257, 2130969259, 2130969260, 2130969261, 2130969262, 2130969267, 2130969268, 2130969269, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969278, 2130969281, 2130969282, 2130969491, 2130969697, 2130969705, 2130969786, 2130969787, 2130969788, 2130969789, 2130969962};
  public static final int styleableIdsX4[] = new int[] {2130968854, 2130969842};
  public static final int styleableIdsY4[] = new int[] {2130968647, 2130969044, 2130969045, 2130969046, 2130969371, 2130969463, 2130969472, 2130969554, 2130969564, 2130969577, 2130969668, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969963, 2130969964, 2130969965};
  public static final int styleableIdsZ4[] = new int[] {16843126, 16843465, 2130969580};
  public static final int styleableIdsa5[] = new int[] {2130969771};
  public static final int styleableIdsb5[] = new int[] {16842972, 16843551, 2130969338, 2130969549, 2130970014};
  /**
   * A single id, 2130969446. It also appears at position 1 in styleableIdsH1.
   */
  public static final int styleableIdsc5[] = new int[] {2130969446};
  public static final int styleableIdse5[] = new int[] {2130969499, 2130970006};
  public static final int styleableIdsf5[] = new int[] {2130969582, 2130969588};
  public static final int styleableIdsg5[] = new int[] {16842948, 16842987, 16842993, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969298, 2130969666, 2130969746, 2130969761};
  public static final int styleableIdsh5[] = new int[] {2130969248};
  public static final int styleableIdsi5[] = new int[] {2130968697};
  public static final int styleableIdsk5[] = new int[] {16842804, 16843087, 16843088, 2130969010, 2130969014, 2130969069, 2130969187, 2130969206, 2130969559, 2130969783, 2130969784, 2130969937};
  public static final int styleableIdsl5[] = new int[] {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635, 2130968636, 2130968649, 2130968859, 2130968940, 2130969012, 2130969193, 2130969198, 2130969206, 2130969229, 2130969295, 2130969646, 2130969647, 2130969682, 2130969683, 2130969684, 2130969790, 2130969799, 2130970000, 2130970015};
  /**
   * Ten entries running from 2130968973 to 2130968983 but skipping 2130968978, so from position 5
   * on, each entry is the start value plus the position plus 1. The skipped id appears in
   * styleableIdsN2.
   */
  public static final int styleableIdsm5[] = new int[] {2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983};
  public static final int styleableIdsx5[] = new int[] {2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130968963, 2130969697, 2130969705, 2130969783, 2130969784};
  public static final int styleableIdsH5[] = new int[] {16843039, 16843040, 16843840, 2130968667, 2130968692, 2130968972, 2130969697, 2130969705};
  public static final int styleableIdsN5[] = new int[] {16842766, 16842788, 16843078, 16843486, 16843487, 2130969196, 2130969197, 2130969289, 2130969290, 2130969500, 2130969914, 2130969915, 2130969919, 2130969920, 2130969921, 2130969925, 2130969926, 2130969927, 2130969931, 2130969932, 2130969933, 2130969968, 2130969969, 2130969970, 2130969975};
  public static final int styleableIdsO5[] = new int[] {2130969743, 2130969744, 2130969745};
  public static final int styleableIdsP5[] = new int[] {16843039, 2130968613, 2130968638, 2130968664, 2130968667, 2130968668, 2130969069, 2130969464, 2130969697, 2130969705};
  public static final int styleableIdsa6[] = new int[] {16842930, 16843126, 16843131, 16843362, 2130969622};
  public static final int styleableIdsb6[] = new int[] {16842960, 2130968948};
  /**
   * The same six ids as styleableIdsh, but a separate array; a change made through one name is not
   * seen through the other.
   */
  public static final int styleableIdsc6[] = new int[] {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
  public static final int styleableIdsd6[] = new int[] {16843161};
  public static final int styleableIdse6[] = new int[] {2130969015};
  public static final int styleableIdsf6[] = new int[] {16843044, 16843045, 16843074, 2130969718, 2130969754, 2130969805, 2130969806, 2130969810, 2130969922, 2130969923, 2130969924, 2130969967, 2130969977, 2130969978};
  /**
   * A single entry, 2130970001, which is also position 1 in styleableIdsV3 and position 10 in
   * styleableIdsI3.
   */
  public static final int styleableIdsg6[] = new int[] {2130970001};
  public static final int styleableIdsh6[] = new int[] {16842754, 16842994, 16843087};
  /**
   * 27 entries from 2130969813 to 2130969841, skipping 2130969835 and 2130969838. Entry p equals
   * 2130969813 plus p only up to position 21.
   */
  public static final int styleableIdsi6[] = new int[] {2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969825, 2130969826, 2130969827, 2130969828, 2130969829, 2130969830, 2130969831, 2130969832, 2130969833, 2130969834, 2130969836, 2130969837, 2130969839, 2130969840, 2130969841};
  public static final int styleableIdsj6[] = new int[] {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969175, 2130969184, 2130969847, 2130969902};
  public static final int styleableIdsx6[] = new int[] {2130969897};
  /**
   * 72 entries, so 71 is its last valid position and 72 would throw.
   */
  public static final int styleableIdsz6[] = new int[] {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969083, 2130969084, 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969099, 2130969100, 2130969104, 2130969200, 2130969201, 2130969202, 2130969203, 2130969211, 2130969212, 2130969213, 2130969214, 2130969593, 2130969594, 2130969595, 2130969596, 2130969597, 2130969608, 2130969609, 2130969610, 2130969635, 2130969636, 2130969637, 2130969697, 2130969705, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969796, 2130969797, 2130969798};
  public static final int styleableIdsS7[] = new int[] {16842804, 2130969085, 2130969086};
  public static final int styleableIdsW7[] = new int[] {16842927, 16843072, 2130968732, 2130968867, 2130968868, 2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130969390, 2130969392, 2130969465, 2130969491, 2130969557, 2130969558, 2130969622, 2130969791, 2130969793, 2130969794, 2130969938, 2130969942, 2130969943, 2130969944, 2130969945, 2130969946, 2130969947, 2130969949, 2130969950};
  public static final int styleableIdsX7[] = new int[] {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968667};
  /**
   * Twelve entries that match styleableIdss2 shifted by one for positions 0 to 10; its last entry,
   * 2130969979, is at 11 here and at 16 there.
   */
  public static final int styleableIdsY7[] = new int[] {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969979};
  public static final int styleableIdsZ7[] = new int[] {16842960, 2130968656, 2130968944, 2130968945, 2130969063, 2130969297, 2130969546, 2130969598, 2130969762, 2130969980, 2130969982};
  public static final int styleableIdsa8[] = new int[] {2130968948, 2130969659, 2130969660, 2130969661, 2130969662};
  /**
   * Starts with 16842752, the smallest value in the class.
   */
  public static final int styleableIdsb8[] = new int[] {16842752, 16842970, 2130969584, 2130969587, 2130969912};
  public static final int styleableIdsc8[] = new int[] {16842964, 2130968667, 2130968668};
  /**
   * A single entry, 16842948, the same id that opens styleableIdsP1, Q1, S1, x2 and g5.
   */
  public static final int styleableIdsd8[] = new int[] {16842948};
  /**
   * Three entries. The middle id, 16842994, is also at position 1 in styleableIdsh6 and at 0 in
   * styleableIdsg.
   */
  public static final int styleableIdse8[] = new int[] {16842960, 16842994, 16842995};
}
