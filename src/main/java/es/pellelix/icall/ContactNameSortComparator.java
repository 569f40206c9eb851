/*
 * Compares two `Category` entries by name using the supplied `Collator` for locale-aware order;
 * its logic matches `ContactNameComparator`.
 */
package es.pellelix.icall;

import java.text.Collator;
import java.util.Comparator;

final class ContactNameSortComparator implements Comparator {
    final Collator collator;

    ContactNameSortComparator(Collator collator) {
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Category c1 = (Category) o1;
        Category c2 = (Category) o2;
        return collator.compare(c1.name, c2.name);
    }
}
