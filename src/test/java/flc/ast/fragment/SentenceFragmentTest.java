/*
 * Checks that SentenceFragment.randomTopic, given the 120 distinct numbers 0 to 119, returns 100
 * of them, none twice and none from outside the list.
 */
package flc.ast.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class SentenceFragmentTest {

    /** randomTopic draws num entries of the list, none of them twice. */
    @Test
    public void randomTopicPicksDistinctEntriesOfTheList() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 120; i++) {
            list.add(i);
        }

        List<Integer> picked = SentenceFragment.randomTopic(list, 100);

        assertEquals(100, picked.size());
        // A HashSet drops repeats, so a size of 100 shows no entry was drawn twice; this proof
        // holds only because the 120 inputs are themselves distinct.
        assertEquals(100, new HashSet<>(picked).size());
        assertTrue(list.containsAll(picked));
    }
}
