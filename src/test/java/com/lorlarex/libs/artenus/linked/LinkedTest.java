/*
 * Unit tests for the library's LinkedCollection, ScaledCounter and Color, run on plain values
 * without Android. The collection tests check order through toArray after each change. They then
 * add one element, which shows whether the tail link survived the removals. ScaledCounter is
 * round-tripped many times, and Color parsing is checked channel by channel with a small
 * tolerance.
 */
package com.lorlarex.libs.artenus.linked;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

/** The linked collection, its iterator, the scaled counter and hex colours. */
public class LinkedTest {

    /**
     * The list is built through addAll, so each test also relies on addAll keeping the given
     * order.
     */
    private static LinkedCollection of(Object... items) {
        LinkedCollection list = new LinkedCollection();
        list.addAll(Arrays.asList(items));
        return list;
    }

    @Test
    public void iteratorRemovesHeadMiddleAndTail() {
        LinkedCollection list = of("a", "b", "c", "d", "e");
        int seen = 0;
        // seen counts next() calls, so a total of 5 shows that removal neither skips nor repeats
        // an element.
        for (Iterator it = list.iterator(); it.hasNext(); seen++) {
            Object v = it.next();
            if (v.equals("a") || v.equals("c") || v.equals("e")) {
                it.remove();
                it.remove(); // a second remove without next() does nothing
            }
        }
        assertEquals(5, seen);
        assertEquals(2, list.size());
        assertArrayEquals(new Object[] {"b", "d"}, list.toArray());
        list.add("f"); // appends after the new tail
        assertArrayEquals(new Object[] {"b", "d", "f"}, list.toArray());
        // Removing every element through the iterator has to leave size 0 and a list that still
        // accepts new elements. This covers the case where the head and the tail both go.
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            it.next();
            it.remove();
        }
        assertTrue(list.isEmpty());
        assertEquals(0, list.toArray().length);
        list.add("g");
        assertArrayEquals(new Object[] {"g"}, list.toArray());
    }

    @Test
    public void retainAllUnlinksEveryUnmatchedNode() {
        LinkedCollection list = of(1, 2, 3, 4, 5, 6);
        assertTrue(list.retainAll(Arrays.asList(2, 3, 5)));
        assertEquals(3, list.size());
        assertArrayEquals(new Object[] {2, 3, 5}, list.toArray());
        // retainAll returns true only when something changed, so the second identical call has to
        // return false.
        assertFalse(list.retainAll(Arrays.asList(2, 3, 5)));
        list.add(7); // the tail is still right
        assertArrayEquals(new Object[] {2, 3, 5, 7}, list.toArray());
        // An empty keep-list removes every node, the extreme case for both head and tail.
        assertTrue(list.retainAll(Collections.emptyList()));
        assertTrue(list.isEmpty());
        assertEquals(0, list.toArray().length);
    }

    @Test
    public void containsAndRemoveWithNullElements() {
        // null is stored like any other element and is counted in size.
        LinkedCollection list = of("a", null, "b");
        assertEquals(3, list.size());
        assertTrue(list.contains(null));
        assertTrue(list.contains("b"));
        assertFalse(list.contains("z"));
        // A list without null has to answer false, not throw, when asked for null.
        assertFalse(of("a").contains(null));
        assertTrue(list.containsAll(Arrays.asList("a", null)));
        // containsAll needs every element, so the missing z makes it false even though a is
        // present.
        assertFalse(list.containsAll(Arrays.asList("z", "a")));
        // The collection keeps null, so removing an element behind a null must work.
        assertTrue(list.remove("b"));
        assertArrayEquals(new Object[] {"a", null}, list.toArray());
    }

    @Test
    public void removeAllRemovesEveryOccurrence() {
        LinkedCollection list = of("a", "b", "c");
        // x is absent, but removing c and a is enough for a true result.
        assertTrue(list.removeAll(Arrays.asList("c", "x", "a")));
        assertArrayEquals(new Object[] {"b"}, list.toArray());
        assertFalse(list.removeAll(Arrays.asList("x")));
        // Duplicates are kept by add, so removeAll must drop them all.
        LinkedCollection dup = of("a", "b", "a");
        assertTrue(dup.removeAll(Collections.singleton("a")));
        assertArrayEquals(new Object[] {"b"}, dup.toArray());
    }

    @Test
    public void scaledCounterRoundTrips() {
        // The offset is random, so several counters cover both scale factors.
        for (int i = 0; i < 200; i++) {
            // Each counter starts at -7 and has to survive a large value, a negative and zero.
            // toString has to print the logical value.
            ScaledCounter counter = new ScaledCounter(-7);
            assertEquals(-7, counter.getValue());
            counter.setValue(123456);
            assertEquals(123456, counter.getValue());
            counter.setValue(-1);
            assertEquals("-1", counter.toString());
            counter.setValue(0);
            assertEquals(0, counter.getValue());
        }
    }

    @Test
    public void colorParsesHexChannels() {
        Color c = new Color("b1CC3a");
        // Each hex pair maps to its value over 255, and the mixed-case input shows that letter
        // case must not matter. For example, b1 is 177, so r is about 0.694. The tolerance 0.005
        // allows about one step of 1/255, which is about 0.0039.
        assertEquals(0xb1 / 255f, c.r, 0.005f);
        assertEquals(0xcc / 255f, c.g, 0.005f);
        assertEquals(0x3a / 255f, c.b, 0.005f);
        Color black = new Color("000000");
        // Summing the channels with zero tolerance checks all three at once, since parsed hex
        // values cannot be negative.
        assertEquals(0f, black.r + black.g + black.b, 0f);
        // Full intensity is 1.0, the value the float colour setters use for white.
        Color white = new Color("ffffff");
        assertEquals(1f, white.r, 1e-6f);
        assertEquals(1f, white.g, 1e-6f);
        assertEquals(1f, white.b, 1e-6f);
    }
}
