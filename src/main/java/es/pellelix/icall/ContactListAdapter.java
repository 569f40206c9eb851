/*
 * Backs an indexed contact list with a text search. The adapter displays the caller's own list,
 * which filter clears and refills in place, while originalContacts keeps a copy of the starting
 * entries to rebuild from. filter matches word prefixes of names against the query's words, or,
 * when the query holds a digit, checks the space-free query as a substring of stored numbers.
 * getPositionForSection maps a "#A–Z" index entry to a row, and getView loads each row's contact
 * from CallStore by id to show its name and company.
 */
package es.pellelix.icall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import es.pellelix.icall.billing.StringMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ContactListAdapter extends ArrayAdapter implements SectionIndexer {
    /**
     * Index 0 is "#", which getPositionForSection treats as names starting with a digit; indexes 1
     * to 26 are the letters.
     */
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * filteredContacts, contacts and the superclass all hold the same list object, so filter's
     * clear and add change what the adapter shows.
     */
    List filteredContacts;
    List contacts;
    List originalContacts;

    public ContactListAdapter(Context context, List list) {
        super(context, R.layout.item_contacts_list, list);
        contacts = list;
        filteredContacts = contacts;
        originalContacts = new ArrayList();
        // This copy lets filter clear the shown list without losing entries. Contacts added to the
        // caller's list after construction are not in it.
        originalContacts.addAll(list);
    }

    /**
     * Keeps only the characters '0' to '9' (the bounds are the neighbours '/' and ':'), so "+34
     * 600" gives "34600".
     */
    private static String digitsOnly(CharSequence s) {
        StringBuilder digits = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c > '/' && c < ':') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    public final void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        // Splits the lowercased query on runs of spaces into candidate name terms.
        String[] cleanString = s.split(" +");
        List cleanStrings = new ArrayList();
        for (int i = 0; i < cleanString.length; i++) {
            // Only tokens made entirely of letters or hyphens become name terms, so "ana 600"
            // gives the single term "ana".
            if (cleanString[i].matches("[\\p{L}-]+")) {
                cleanStrings.add(cleanString[i]);
            }
        }
        if (s.length() > 0) {
            // Spaces are removed for the number search, so "600 11" is looked for as "60011".
            s = s.replace(" ", "");
        }
        filteredContacts.clear();
        // An empty query restores every original contact in its original order.
        if (s.length() == 0) {
            filteredContacts.addAll(originalContacts);
        } else {
            for (Category contact : (List<Category>) originalContacts) {
                ArrayList stringFlags = new ArrayList();
                String[] cleanName = contact.name.split(" ");
                for (int i = 0; i < cleanName.length; i++) {
                    StringFlag sFlag = new StringFlag();
                    sFlag.value = cleanName[i];
                    sFlag.flag = false;
                    stringFlags.add(sFlag);
                }
                int totalMatches = 0;
                for (int i = 0; i < cleanStrings.size(); i++) {
                    for (int j = 0; j < cleanName.length; j++) {
                        // Each term must be a prefix of a name word, compared without accents. A
                        // flagged word cannot satisfy a second term, so "ma ma" matches "Maria
                        // Martinez" but not "Maria Lopez".
                        if (CallStore.removeAccents(((StringFlag) stringFlags.get(j)).value).toLowerCase(Locale.getDefault()).startsWith(CallStore.removeAccents((String) cleanStrings.get(i)))) {
                            if (!((StringFlag) stringFlags.get(j)).flag) {
                                totalMatches++;
                                ((StringFlag) stringFlags.get(j)).flag = true;
                                break;
                            }
                        }
                    }
                }
                // A contact matches by name only when every term matched a distinct word. A query
                // with no name terms, such as "600", always goes on to the number check.
                if (cleanStrings.size() > 0 && totalMatches == cleanStrings.size()) {
                    filteredContacts.add(contact);
                } else if (digitsOnly(s).length() > 0) {
                    // Number search runs only when the query holds a digit. It needs the whole
                    // space-free query inside a stored number, and adds the contact once.
                    for (StringPair numberPair : (ArrayList<StringPair>) contact.numbers) {
                        if (numberPair.first.contains(s)) {
                            filteredContacts.add(contact);
                            break;
                        }
                    }
                }
            }
        }
        // Tells the list view that the shared list's contents changed.
        notifyDataSetChanged();
    }

    @Override
    public final int getPositionForSection(int section) {
        // Scans from the requested section down to 0, so a letter with no names falls back to the
        // nearest earlier section that has one. If no section matches, the result is row 0.
        // Section 0 checks each digit 0 to 9 as the name's first character.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++)
                        if (StringMatcher.matches(String.valueOf(((Category) getItem(j)).name.charAt(0)), String.valueOf(k)))
                            return j;
                } else {
                    if (StringMatcher.matches(String.valueOf(((Category) getItem(j)).name.charAt(0)), String.valueOf(alphabet.charAt(i)))) {
                        return j;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        String[] sections = new String[alphabet.length()];
        for (int i = 0; i < alphabet.length(); i++) {
            sections[i] = String.valueOf(alphabet.charAt(i));
        }
        return sections;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row view is reused, and a new one is inflated only when none is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_contacts_list, null);
        }
        Category contact;
        // The name and company come from CallStore's contact with the same id, not from the list
        // item; if the lookup returns null the row's text views are left unchanged.
        contact = CallStore.findContactById(((Category) getItem(position)).id);
        if (contact != null) {
            TextView nameText = (TextView) convertView.findViewById(R.id.contactName);
            TextView companyText = (TextView) convertView.findViewById(R.id.companyName);
            if (nameText!=null) nameText.setText(contact.name);

            if (companyText!=null) companyText.setText(contact.company);
        }
        return convertView;
    }

}
