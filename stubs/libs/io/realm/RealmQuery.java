// Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> candidates;

    RealmQuery(List<E> candidates) {
        this.candidates = candidates;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        List<E> kept = new ArrayList<>();
        for (E object : candidates) {
            if (Objects.equals(Realm.fieldValue(object, fieldName), value)) kept.add(object);
        }
        return new RealmQuery<>(kept);
    }

    public E findFirst() {
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    /**
     * Unlike Realm's live, auto-updating results, this is a fixed list taken at the time of the
     * call.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        results.addAll(candidates);
        return results;
    }
}
