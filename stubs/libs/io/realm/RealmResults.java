// Stand-in for Realm's RealmResults: the objects a query found, the stored instances themselves.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
