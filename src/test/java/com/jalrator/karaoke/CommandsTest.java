/*
 * Parses command lines with a Commands bound to "mic" and "vol", whose callback writes each parse
 * into heard as "command:name=value ...". JUnit builds a new instance per test, so heard starts
 * empty each time.
 */
package com.jalrator.karaoke;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CommandsTest {
    private final List<String> heard = new ArrayList<>();
    private final Commands vol = new Commands("mic", "vol", (obj, cmd, params) -> {
        StringBuilder line = new StringBuilder(cmd + ":");
        if (params != null) for (ParamData p : params) line.append(p.getName()).append('=').append(p.getValue()).append(' ');
        heard.add(line.toString().trim());
    });

    @Test
    public void aQueryWhoseParameterHoldsAnEqualsSignIsAQuery() {
        vol.parserCommand("#mic:vol?level=5\n");
        assertEquals(List.of("vol:level=5"), heard);
        // The "=" inside level=5 comes after "?", so the line stays a query.
        assertEquals(Commands.TYPE_QUE, vol.type);
    }

    @Test
    public void aSetLineWithoutParametersNamesItsCommand() {
        vol.parserCommand(new Commands("mic", "vol", new ParamData[0]).makeSetup());
        assertEquals(List.of("vol:"), heard);
        assertEquals(Commands.TYPE_SET, vol.type);
    }

    @Test
    public void aLineWithoutParametersDropsTheLastLinesParameters() {
        vol.parserCommand("#mic:vol=5\n");
        vol.parserCommand("#mic:vol?\n");
        // The unnamed =5 of the set line must not carry over into the bare query that follows.
        assertEquals(List.of("vol:=5", "vol:"), heard);
    }
}
