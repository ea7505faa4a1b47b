/*
 * Parses ParamData text and reads it back through toData. Arrays give unnamed children, and
 * structs give named fields with string quotes removed. Float, double, long and int values must
 * keep their type and value after a round trip, while plain words must stay text.
 */
package com.jalrator.karaoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ParamDataTest {
    /**
     * Lists each child as name:value, so an unnamed child shows as :value.
     */
    private static List<String> children(ParamData p) {
        List<String> ret = new ArrayList<>();
        for (ParamData c : p.getListValue()) ret.add(c.getName() + ":" + c.getValue());
        return ret;
    }

    @Test
    public void arraysParseEveryValue() {
        assertEquals(List.of(":1", ":2", ":3"), children(new ParamData("[1,2,3]")));
        assertEquals(List.of(":7"), children(new ParamData("[7]")));
        assertEquals(List.of(), children(new ParamData("[]")));
    }

    @Test
    public void structsParseEveryField() {
        assertEquals(List.of("a:1", "b:yes"), children(new ParamData("s={a=1,b=\"yes\"}")));
        assertEquals(List.of("a:1"), children(new ParamData("{a=1}")));
    }

    @Test
    public void arraysAndStructsReadBackWhatToDataWrites() {
        ParamData array = new ParamData("a", new ParamData[] {new ParamData("", 1), new ParamData("", 2)});
        // A named array is written as name=[...] with unnamed items.
        assertEquals("a=[1,2]", array.toData());
        assertEquals(List.of(":1", ":2"), children(new ParamData(array.toData())));
        ArrayList<ParamData> fields = new ArrayList<>(List.of(new ParamData("x", 3), new ParamData("y", "z")));
        ParamData struct = new ParamData("", fields);
        // An unnamed struct is written as its braces alone; strings are quoted, numbers are not.
        assertEquals("{x=3,y=\"z\"}", struct.toData());
        assertEquals(List.of("x:3", "y:z"), children(new ParamData(struct.toData())));
    }

    @Test
    public void numbersReadBackWhatToDataWrites() {
        for (ParamData p : new ParamData[] {new ParamData("", 1.5f), new ParamData("", 2.5d),
                new ParamData("", 5L), new ParamData("", -3)}) {
            ParamData back = new ParamData(p.toData());
            assertEquals(p.getType(), back.getType());
            assertEquals(p.getValue(), back.getValue());
        }
    }

    @Test
    public void wordsEndingInFOrLStayWords() {
        // OFF and ALL end in F and L, yet must come back as the same text, not as numbers.
        assertEquals("OFF", new ParamData("OFF").getValue());
        assertEquals("ALL", new ParamData("ALL").getValue());
    }
}
