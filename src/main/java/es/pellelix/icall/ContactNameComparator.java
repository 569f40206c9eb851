/*
 * Orders `Category` objects by display name with the given `Collator`, so the order follows that
 * collator's locale rules; other element types cause `ClassCastException`.
 */
package es.pellelix.icall;

import java.text.Collator;
import java.util.Comparator;

final class ContactNameComparator implements Comparator {
    final Collator collator;

    ContactNameComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Category c1 = (Category) o1;
        Category c2 = (Category) o2;
        return collator.compare(c1.name, c2.name);
    }
}
