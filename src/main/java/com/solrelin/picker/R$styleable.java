/*
 * Attribute tables for styling the picker views. Each int[] lists attribute resource identifiers
 * in ascending order, and each Name_attr int is the position of that attribute in the matching
 * array, so that attribute's value sits at that index of a TypedArray obtained with the same
 * array. Five of the picker tables are identical. WheelPicker adds five more attributes,
 * YearPicker has its own two attributes, and MonthPicker has none.
 */
package com.solrelin.picker;

public abstract class R$styleable {
    /**
     * Indices 0 to 13 cover the fourteen DatePicker entries, one per entry in array order;
     * DatePicker_itemTextSize = 3 picks the fourth identifier, 0x7f0403c8.
     */
    public static int DatePicker_halfVisibleItemCount = 0;
    public static int DatePicker_itemHeightSpace = 0x00000001;
    public static int DatePicker_itemTextColor = 0x00000002;
    public static int DatePicker_itemTextSize = 0x00000003;
    public static int DatePicker_itemWidthSpace = 0x00000004;
    public static int DatePicker_selectedTextColor = 0x00000005;
    public static int DatePicker_selectedTextSize = 0x00000006;
    public static int DatePicker_textGradual = 0x00000007;
    public static int DatePicker_wheelCurtain = 0x00000008;
    public static int DatePicker_wheelCurtainBorder = 0x00000009;
    public static int DatePicker_wheelCurtainBorderColor = 0x0000000a;
    public static int DatePicker_wheelCurtainColor = 0x0000000b;
    public static int DatePicker_wheelCyclic = 0x0000000c;
    public static int DatePicker_zoomInSelectedItem = 0x0000000d;
    /**
     * Array order must stay in step with the index constants above; reordering entries without
     * renumbering would make each index read a different attribute.
     */
    public static int[] DatePicker = {
            0x7f040352, 0x7f0403ad, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * FeetInchPicker repeats DatePicker's fourteen identifiers in the same order, so every index
     * here equals the DatePicker index with the same suffix.
     */
    public static int FeetInchPicker_halfVisibleItemCount = 0;
    public static int FeetInchPicker_itemHeightSpace = 0x00000001;
    public static int FeetInchPicker_itemTextColor = 0x00000002;
    public static int FeetInchPicker_itemTextSize = 0x00000003;
    public static int FeetInchPicker_itemWidthSpace = 0x00000004;
    public static int FeetInchPicker_selectedTextColor = 0x00000005;
    public static int FeetInchPicker_selectedTextSize = 0x00000006;
    public static int FeetInchPicker_textGradual = 0x00000007;
    public static int FeetInchPicker_wheelCurtain = 0x00000008;
    public static int FeetInchPicker_wheelCurtainBorder = 0x00000009;
    public static int FeetInchPicker_wheelCurtainBorderColor = 0x0000000a;
    public static int FeetInchPicker_wheelCurtainColor = 0x0000000b;
    public static int FeetInchPicker_wheelCyclic = 0x0000000c;
    public static int FeetInchPicker_zoomInSelectedItem = 0x0000000d;
    public static int[] FeetInchPicker = {
            0x7f040352, 0x7f0403ad, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * Same fourteen-entry table again; HourAndMinutePicker_wheelCyclic = 12 (0x0c) reads the
     * thirteenth entry, 0x7f040824, as in the tables above.
     */
    public static int HourAndMinutePicker_halfVisibleItemCount = 0;
    public static int HourAndMinutePicker_itemHeightSpace = 0x00000001;
    public static int HourAndMinutePicker_itemTextColor = 0x00000002;
    public static int HourAndMinutePicker_itemTextSize = 0x00000003;
    public static int HourAndMinutePicker_itemWidthSpace = 0x00000004;
    public static int HourAndMinutePicker_selectedTextColor = 0x00000005;
    public static int HourAndMinutePicker_selectedTextSize = 0x00000006;
    public static int HourAndMinutePicker_textGradual = 0x00000007;
    public static int HourAndMinutePicker_wheelCurtain = 0x00000008;
    public static int HourAndMinutePicker_wheelCurtainBorder = 0x00000009;
    public static int HourAndMinutePicker_wheelCurtainBorderColor = 0x0000000a;
    public static int HourAndMinutePicker_wheelCurtainColor = 0x0000000b;
    public static int HourAndMinutePicker_wheelCyclic = 0x0000000c;
    public static int HourAndMinutePicker_zoomInSelectedItem = 0x0000000d;
    public static int[] HourAndMinutePicker = {
            0x7f040352, 0x7f0403ad, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * KgGmsPicker has the same index values and identifiers, so a constant from any of these five
     * tables selects the same attribute in any of the others.
     */
    public static int KgGmsPicker_halfVisibleItemCount = 0;
    public static int KgGmsPicker_itemHeightSpace = 0x00000001;
    public static int KgGmsPicker_itemTextColor = 0x00000002;
    public static int KgGmsPicker_itemTextSize = 0x00000003;
    public static int KgGmsPicker_itemWidthSpace = 0x00000004;
    public static int KgGmsPicker_selectedTextColor = 0x00000005;
    public static int KgGmsPicker_selectedTextSize = 0x00000006;
    public static int KgGmsPicker_textGradual = 0x00000007;
    public static int KgGmsPicker_wheelCurtain = 0x00000008;
    public static int KgGmsPicker_wheelCurtainBorder = 0x00000009;
    public static int KgGmsPicker_wheelCurtainBorderColor = 0x0000000a;
    public static int KgGmsPicker_wheelCurtainColor = 0x0000000b;
    public static int KgGmsPicker_wheelCyclic = 0x0000000c;
    public static int KgGmsPicker_zoomInSelectedItem = 0x0000000d;
    public static int[] KgGmsPicker = {
            0x7f040352, 0x7f0403ad, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * LtrMlPicker is the fifth copy of the fourteen-entry table, with the same pairing of indices
     * and identifiers as DatePicker.
     */
    public static int LtrMlPicker_halfVisibleItemCount = 0;
    public static int LtrMlPicker_itemHeightSpace = 0x00000001;
    public static int LtrMlPicker_itemTextColor = 0x00000002;
    public static int LtrMlPicker_itemTextSize = 0x00000003;
    public static int LtrMlPicker_itemWidthSpace = 0x00000004;
    public static int LtrMlPicker_selectedTextColor = 0x00000005;
    public static int LtrMlPicker_selectedTextSize = 0x00000006;
    public static int LtrMlPicker_textGradual = 0x00000007;
    public static int LtrMlPicker_wheelCurtain = 0x00000008;
    public static int LtrMlPicker_wheelCurtainBorder = 0x00000009;
    public static int LtrMlPicker_wheelCurtainBorderColor = 0x0000000a;
    public static int LtrMlPicker_wheelCurtainColor = 0x0000000b;
    public static int LtrMlPicker_wheelCyclic = 0x0000000c;
    public static int LtrMlPicker_zoomInSelectedItem = 0x0000000d;
    public static int[] LtrMlPicker = {
            0x7f040352, 0x7f0403ad, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * MonthPicker declares no attributes, so its array is empty and it has no index constants.
     */
    public static int[] MonthPicker = new int[0];
    /**
     * WheelPicker indices run from 0 to 18 over nineteen entries. The five extra attributes are
     * currentItemPosition, indicatorText, indicatorTextColor, indicatorTextSize and
     * itemMaximumWidthText, and they are interleaved in identifier order, which shifts the
     * positions of the shared ones.
     */
    public static int WheelPicker_currentItemPosition = 0;
    /**
     * Because of that shift, halfVisibleItemCount is index 1 here but index 0 in DatePicker, even
     * though both point at 0x7f040352, so indices from one table must not be used with another
     * table's array.
     */
    public static int WheelPicker_halfVisibleItemCount = 0x00000001;
    public static int WheelPicker_indicatorText = 0x00000002;
    public static int WheelPicker_indicatorTextColor = 0x00000003;
    public static int WheelPicker_indicatorTextSize = 0x00000004;
    public static int WheelPicker_itemHeightSpace = 0x00000005;
    public static int WheelPicker_itemMaximumWidthText = 0x00000006;
    public static int WheelPicker_itemTextColor = 0x00000007;
    public static int WheelPicker_itemTextSize = 0x00000008;
    public static int WheelPicker_itemWidthSpace = 0x00000009;
    public static int WheelPicker_selectedTextColor = 0x0000000a;
    public static int WheelPicker_selectedTextSize = 0x0000000b;
    /**
     * Another example: textGradual is index 12 (0x0c) here but index 7 in the smaller tables, and
     * both name 0x7f040770.
     */
    public static int WheelPicker_textGradual = 0x0000000c;
    public static int WheelPicker_wheelCurtain = 0x0000000d;
    public static int WheelPicker_wheelCurtainBorder = 0x0000000e;
    public static int WheelPicker_wheelCurtainBorderColor = 0x0000000f;
    public static int WheelPicker_wheelCurtainColor = 0x00000010;
    public static int WheelPicker_wheelCyclic = 0x00000011;
    public static int WheelPicker_zoomInSelectedItem = 0x00000012;
    /**
     * Nineteen identifiers in ascending order; the last, 0x7f040849, is zoomInSelectedItem at
     * index 18 (0x12).
     */
    public static int[] WheelPicker = {
            0x7f04021f, 0x7f040352, 0x7f040387, 0x7f040388, 0x7f040389,
            0x7f0403ad, 0x7f0403b4, 0x7f0403c7, 0x7f0403c8, 0x7f0403ca,
            0x7f04064e, 0x7f04064f, 0x7f040770, 0x7f040820, 0x7f040821,
            0x7f040822, 0x7f040823, 0x7f040824, 0x7f040849
    };
    /**
     * YearPicker has only endYear at index 0 and startYear at index 1, matching its two-entry
     * array below.
     */
    public static int YearPicker_endYear = 0;
    public static int YearPicker_startYear = 0x00000001;
    public static int[] YearPicker = {
            0x7f0402a9, 0x7f0406c1
    };
}
