/*
 * Stand-in for the obfuscated support fragment manager (android.support.v4.a.v), handing on to a
 * support-v4 FragmentManager: a(int) finds a fragment by id, a() begins a transaction.
 */
package android.support.v4.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class v {
    final FragmentManager manager;

    public v(FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment a(int id) {
        return manager.findFragmentById(id);
    }

    public Transaction a() {
        return new Transaction(manager.beginTransaction());
    }

    /** A fragment transaction: a(int, l) adds a fragment into a container, a() commits. */
    public static final class Transaction {
        private final FragmentTransaction transaction;

        Transaction(FragmentTransaction transaction) {
            this.transaction = transaction;
        }

        public Transaction a(int containerId, l fragment) {
            transaction.add(containerId, fragment);
            return this;
        }

        public int a() {
            return transaction.commit();
        }
    }
}
