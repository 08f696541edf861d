/*
 * Appends the given items, in argument order, to a caller-supplied mutable list.
 */
package collection;

import java.util.Collections;
import java.util.List;

public class ListHelper {
    public static void addAll(List<String> list, String... items) {
        Collections.addAll(list, items);
    }
}
