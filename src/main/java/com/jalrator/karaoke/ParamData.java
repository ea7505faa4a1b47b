/*
 * Holds one named, typed parameter value and converts it to and from a compact text form. Each
 * typed constructor sets mType and fills only the value field that type uses, while arrays and
 * structs keep child ParamData objects in arrayList instead. fromData parses text such as
 * name=value. It picks the type from the value's first character or suffix, and builds children by
 * splitting on commas and passing each piece back through the parsing constructor. toData writes
 * the name plus the value, toValue writes the value alone, and the getters read back whichever
 * field the type filled.
 */
package com.jalrator.karaoke;

import java.util.ArrayList;
import java.util.Collections;

public class ParamData {
    private static final String TAG = "ParamData";

    public static final byte TYPE_UNKNOWN = -1;
    public static final byte TYPE_STRING = 0;
    public static final byte TYPE_BOOLEAN = 1;
    public static final byte TYPE_INTEGER = 2;
    public static final byte TYPE_LONG = 3;
    public static final byte TYPE_FLOAT = 4;
    public static final byte TYPE_DOUBLE = 5;
    public static final byte TYPE_ARRAY = 6;
    public static final byte TYPE_STRUCT = 7;
    /**
     * One past the highest type code, so every real code from 0 to 7 is below it.
     */
    public static final byte TYPE_MAX = 8;
    // for data
    public static final String DEF_EQU_TEXT = "=";

    public static final String DEF_TRUE1_TEXT = "true";
    public static final String DEF_FALSE1_TEXT = "false";
    public static final String DEF_TRUE2_TEXT = "t";
    public static final String DEF_FALSE2_TEXT = "f";
    public static final String DEF_TRUE3_TEXT = "yes";
    public static final String DEF_FALSE3_TEXT = "no";
    public static final String DEF_TRUE4_TEXT = "Y";
    public static final String DEF_FALSE4_TEXT = "N";
    public static final String DEF_TRUE5_TEXT = "是";
    public static final String DEF_FALSE5_TEXT = "否";
    private static final boolean DEBUG = false;
    /**
     * Entries alternate between true and false words, so an even index means true and an odd one
     * means false; isBooleanText depends on this pairing.
     */
    public static final String[] arrayBooleanText = {DEF_TRUE1_TEXT, DEF_FALSE1_TEXT, DEF_TRUE2_TEXT,
            DEF_FALSE2_TEXT, DEF_TRUE3_TEXT, DEF_FALSE3_TEXT, DEF_TRUE4_TEXT, DEF_FALSE4_TEXT, DEF_TRUE5_TEXT
            , DEF_FALSE5_TEXT};
    // Class Data
    private byte mType;
    private String mName;
    /**
     * Only the field that matches mType is set; the others stay null.
     */
    private Boolean boolValue;
    private Double doubleValue;
    private Float floatValue;
    private Long longValue;
    private Integer intValue;
    private String stringValue;
    /**
     * Children of an array or struct value; null for every scalar type.
     */
    private ArrayList<ParamData> arrayList;

    /**
     * Debug text showing the name, a type label and the value; array and struct children are shown
     * with toValue, so their own names are left out.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("{name='" + mName + "'");
        switch (mType) {
            case TYPE_STRING:
                result.append(",string val=\"");
                result.append(this.stringValue);
                result.append("\"");
                break;
            case TYPE_INTEGER:
                result.append(",int val=");
                result.append(this.intValue);
                break;
            case TYPE_FLOAT:
                result.append(",float val=");
                result.append(floatValue);
                break;
            case TYPE_BOOLEAN:
                result.append(",bool val=");
                result.append(this.boolValue ? "true" : "false");
                break;
            case TYPE_DOUBLE:
                result.append(",double val=");
                result.append(doubleValue);
                break;
            case TYPE_LONG:
                result.append(",long val=");
                result.append(longValue);
                break;
            case TYPE_ARRAY:
                result.append(",array val=[");
                for (int i = 0; i < arrayList.size(); i++) {
                    result.append(arrayList.get(i).toValue());
                    if (i < arrayList.size() - 1) result.append(",");
                }
                result.append("]");
                break;
            case TYPE_STRUCT:
                result.append(",object val={");
                for (int i = 0; i < arrayList.size(); i++) {
                    result.append(arrayList.get(i).toValue());
                    if (i < arrayList.size() - 1) result.append(",");
                }
                result.append("}");
                break;
            default:
                result = new StringBuilder(",(null)");
        }
        result.append("}");
        return result.toString();
    }

    /**
     * Prints only when DEBUG is true, and with that constant false it does nothing.
     */
    public void Dump() {
        if (DEBUG)
            System.out.println("ParamData(" + mName + ")=" + this);
    }

    public String getName() {
        return mName;
    }

    /**
     * Widened from the stored byte, so TYPE_UNKNOWN comes back as -1.
     */
    public int getType() {
        return mType;
    }

    // string parameter
    public ParamData(String name, String text) {
        mType = TYPE_STRING;
        mName = name;
        stringValue = text;
    }

    // boolean parameter
    public ParamData(String name, boolean value) {
        mType = TYPE_BOOLEAN;
        mName = name;
        boolValue = value;
    }

    // integer parameter
    public ParamData(String name, int value) {
        mType = TYPE_INTEGER;
        mName = name;
        intValue = value;
    }

    /**
     * The long, float and double constructors follow the same pattern: set the type code, the name
     * and the single matching field.
     */
    public ParamData(String name, long value) {
        mType = TYPE_LONG;
        mName = name;
        longValue = value;
    }

    public ParamData(String name, float value) {
        mType = TYPE_FLOAT;
        mName = name;
        floatValue = value;
    }

    public ParamData(String name, double value) {
        mType = TYPE_DOUBLE;
        mName = name;
        doubleValue = value;
    }

    /**
     * Builds a TYPE_ARRAY value. The elements are copied into a new list, so later changes to the
     * caller's array are not seen here, though the child objects themselves are shared.
     */
    public ParamData(String name, ParamData[] array) {
        mType = TYPE_ARRAY;
        mName = name;
        arrayList = new ArrayList<>();
        Collections.addAll(arrayList, array);
    }

    /**
     * Builds a TYPE_STRUCT value from a copy of the given list. This and the array constructor
     * differ only in the type code they set, and that code later decides whether toData writes the
     * children with their names.
     */
    public ParamData(String name, ArrayList<ParamData> array) {
        mType = TYPE_STRUCT;
        mName = name;
        arrayList = new ArrayList<>();
        arrayList.addAll(array);
    }

    /**
     * Starts as TYPE_UNKNOWN with an empty name, so text that fromData cannot classify keeps both;
     * for example 1.5 with no suffix matches no branch.
     */
    public ParamData(String data) {
        mType = TYPE_UNKNOWN;
        mName = "";
        fromData(data);
    }

    /**
     * Clears and releases the child list when the object is finalized, after the superclass hook
     * has run.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (arrayList != null) {
            arrayList.clear();
            arrayList = null;
        }
    }

    /**
     * Returns 1 for a true word, 2 for a false word and 0 for anything else, ignoring case. For
     * example YES matches index 4, giving 1 + 0 = 1, and n matches index 7, giving 1 + 1 = 2.
     */
    public static int isBooleanText(String text) {
        for (int i = 0; i < arrayBooleanText.length; i++) {
            if (arrayBooleanText[i].equalsIgnoreCase(text)) {
                return 1 + (i % 2); // 1=true,2=false;
            }
        }
        return 0;
    }

    /**
     * Tags float, double and long values with f, d and l so fromData can tell them apart. Integers
     * get no suffix and parse back through the plain-digits branch. For example a float 1.5 gives
     * 1.5f and a long 7 gives 7l.
     */
    public String toValue() {
        StringBuilder value;
        switch (mType) {
            case TYPE_STRING:
                value = new StringBuilder("\"" + stringValue + "\"");
                break;
            case TYPE_BOOLEAN:
                if (boolValue)
                    value = new StringBuilder("true");
                else
                    value = new StringBuilder("false");
                break;
            case TYPE_INTEGER:
                value = new StringBuilder(intValue + "");
                break;
            case TYPE_FLOAT:
                value = new StringBuilder(floatValue + "f");
                break;
            case TYPE_DOUBLE:
                value = new StringBuilder(doubleValue + "d");
                break;
            case TYPE_LONG:
                value = new StringBuilder(longValue + "l");
                break;
            case TYPE_ARRAY:
                value = new StringBuilder("[");
                for (int i = 0; i < arrayList.size(); i++) {
                    value.append(arrayList.get(i).toValue());
                    if (i < arrayList.size() - 1) value.append(",");
                }
                value.append("]");
                break;
            case TYPE_STRUCT:
                value = new StringBuilder("{");
                for (int i = 0; i < arrayList.size(); i++) {
                    value.append(arrayList.get(i).toValue());
                    if (i < arrayList.size() - 1) value.append(",");
                }
                value.append("}");
                break;
            default:
                value = new StringBuilder("(null)");
        }
        return value.toString();
    }

    /**
     * Like toValue, but prefixed with name= when the name is non-empty, and struct children are
     * written with toData so each one keeps its name; array children still use toValue. For
     * example, a struct named cfg holding the int vol=3 gives cfg={vol=3}.
     */
    public String toData() {
        StringBuilder value = new StringBuilder();
        if (mName != null && !mName.isEmpty()) {
            value.append(mName).append(DEF_EQU_TEXT);
        }
        switch (mType) {
            case TYPE_STRING:
                value.append("\"").append(stringValue).append("\"");
                break;
            case TYPE_BOOLEAN:
                if (boolValue)
                    value.append("true");
                else
                    value.append("false");
                break;
            case TYPE_INTEGER:
                value.append(intValue);
                break;
            case TYPE_FLOAT:
                value.append(floatValue).append("f");
                break;
            case TYPE_DOUBLE:
                value.append(doubleValue).append("d");
                break;
            case TYPE_LONG:
                value.append(longValue).append("l");
                break;
            case TYPE_ARRAY:
                value.append("[");
                for (int i = 0; i < arrayList.size(); i++) {
                    value.append(arrayList.get(i).toValue());
                    if (i < arrayList.size() - 1) value.append(",");
                }
                value.append("]");
                break;
            case TYPE_STRUCT:
                value.append("{");
                for (int i = 0; i < arrayList.size(); i++) {
                    value.append(arrayList.get(i).toData());
                    if (i < arrayList.size() - 1) value.append(",");
                }
                value.append("}");
                break;
            default:
                value.append("(null)");
        }
        return value.toString();
    }

    // 成功返回true，数据名称和类型分析错误
    public boolean fromData(String data) {
        // The name is split off at the first = only when that sign is not at index 0 and the text
        // is not a struct. So cfg={vol=3} yields the name cfg and the value {vol=3}, while {vol=3}
        // is left whole for the struct branch.
        int namePos = data.indexOf(DEF_EQU_TEXT);
        if (namePos > 0 && !data.startsWith("{")) {
            mName = data.substring(0, namePos);
            data = data.substring(1 + namePos);
        }
        // Order matters: container and quote prefixes are tested first, then the suffixed numbers,
        // then boolean words, then bare words, then plain digits. Text that matches none of them
        // leaves mType and the value fields unchanged and still returns true.
        if (data.startsWith("[")) {
            mType = TYPE_ARRAY;
            arrayList = new ArrayList<>();
            // The brackets are dropped; "[]" gives an empty list.
            data = data.substring(1, data.length() - 1);
            // The text is split at every comma, and each piece becomes its own ParamData through
            // the parsing constructor, so [1,2] gives two integer children.
            if (data.contains(",")) {
                String[] values = data.split(",");
                for (String value : values) {
                    ParamData param = new ParamData(value);
                    arrayList.add(param);
                }
            } else if (!data.isEmpty()) {
                // single
                ParamData param = new ParamData(data);
                arrayList.add(param);
            }
        } else if (data.startsWith("{")) {
            // Struct children are parsed the same way as array children, and each piece may carry
            // its own name=, so {vol=3} gives one child named vol holding the int 3.
            mType = TYPE_STRUCT;
            arrayList = new ArrayList<>();
            data = data.substring(1, data.length() - 1);
            if (data.contains(",")) {
                String[] values = data.split(",");
                for (String value : values) {
                    ParamData param = new ParamData(value);
                    arrayList.add(param);
                }
            } else if (!data.isEmpty()) {
                // single
                ParamData param = new ParamData(data);
                arrayList.add(param);
            }
        } else if (data.startsWith("\"")) {
            // The first and last characters are dropped as the quotes, so ab wrapped in quotes
            // gives ab, and a lone quote character gives an empty string.
            mType = TYPE_STRING;
            if (data.length() > 1)
                stringValue = data.substring(1, data.length() - 1);
            else
                stringValue = "";
        } else if (data.matches("-?[0-9.]+[fF]") && (data.endsWith("f") || data.endsWith("F"))) {
            mType = TYPE_FLOAT;
            floatValue = Float.parseFloat(data);
        } else if (data.matches("-?[0-9.]+[dD]") && (data.endsWith("d") || data.endsWith("D"))) {
            mType = TYPE_DOUBLE;
            doubleValue = Double.parseDouble(data);
        } else if (data.matches("-?[0-9]+[lL]") && (data.endsWith("l") || data.endsWith("L"))) {
            mType = TYPE_LONG;
            longValue = Long.parseLong(data.substring(0, data.length() - 1));
        } else if (data.matches("-?[0-9]+[iI]") && (data.endsWith("i") || data.endsWith("I"))) {
            mType = TYPE_INTEGER;
            intValue = Integer.parseInt(data.substring(0, data.length() - 1));
        } else if (isBooleanText(data) > 0) {
            mType = TYPE_BOOLEAN;
            boolValue = (isBooleanText(data) <= 1);
        } else if (data.matches("[_a-zA-Z]+")) {
            mType = TYPE_STRING;
            stringValue = data;
        } else if (data.matches("-?[0-9]+")) {
            try {
                mType = TYPE_INTEGER;
                intValue = Integer.parseInt(data);
            } catch (Exception e) {
                e.printStackTrace();
                mType = TYPE_STRING;
                stringValue = data;
                return false;
            }
        }
        return true;
    }

    public String getStringValue() {
        return stringValue;
    }

    public boolean getBoolValue() {
        return boolValue;
    }

    /**
     * Returns 0 when no integer was stored.
     */
    public int getIntValue() {
        return (intValue != null) ? intValue : 0;
    }

    public long getLongValue() {
        return longValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    /**
     * Returns the internal list itself, so changes to it alter this value; it is null for scalar
     * types.
     */
    public ArrayList<ParamData> getListValue() {
        return arrayList;
    }

    /**
     * Returns the boxed field selected by mType, or the same child list for arrays and structs,
     * and null for TYPE_UNKNOWN.
     */
    public Object getValue() {
        switch (mType) {
            case TYPE_STRUCT:
            case TYPE_ARRAY:
                return arrayList;
            case TYPE_STRING:
                return stringValue;
            case TYPE_BOOLEAN:
                return boolValue;
            case TYPE_INTEGER:
                return intValue;
            case TYPE_FLOAT:
                return floatValue;
            case TYPE_DOUBLE:
                return doubleValue;
            case TYPE_LONG:
                return longValue;
        }
        return null;
    }
}
