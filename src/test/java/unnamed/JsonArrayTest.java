/*
 * Parses JSON array text through JsonTokener into JsonArray and checks element types and values,
 * including unescaped strings, Integer versus Double numbers, nested arrays and bare words, and
 * that malformed text or unreadable slots throw JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonArrayTest {
    private static JsonArray parse(String text) throws JsonException {
        return new JsonArray(new JsonTokener(text));
    }

    @Test
    public void parsesValuesAndNestedArrays() throws Exception {
        JsonArray array = parse(" [\"a\\\"b\\n\", 12, -1.5, true, [1, 2], word ] ");
        assertEquals(6, array.size());
        assertEquals("a\"b\n", array.get(0));
        assertEquals(Integer.valueOf(12), array.get(1));
        assertEquals(Double.valueOf(-1.5), array.get(2));
        assertEquals(Boolean.TRUE, array.get(3));
        assertEquals(2, ((JsonArray) array.get(4)).size());
        assertEquals("word", array.get(5));
        assertEquals(0, parse("[]").size());
    }

    @Test
    public void emptyAndNullSlotsCountButCannotBeRead() throws Exception {
        // The doubled comma leaves an empty slot, so the slots are 1, empty and null.
        JsonArray array = parse("[1,,null]");
        assertEquals(3, array.size());
        // Slots 1 and 2 are the empty and null entries, and 3 is past the end; all three reads
        // must throw JsonException.
        for (int i = 1; i <= 3; i++) {
            try {
                array.get(i);
                fail("slot " + i + " holds no value");
            } catch (JsonException expected) {
            }
        }
    }

    @Test
    public void syntaxErrorsThrow() {
        String[] bad = {"1, 2]", "[1 2]", "[1,", "[\"open]", "[\"\\uZZ\"]"};
        for (int i = 0; i < bad.length; i++) {
            try {
                parse(bad[i]);
                fail(bad[i] + " parsed");
            } catch (JsonException expected) {
            }
        }
    }
}
