// Stand-in for Realm (it needs its Android native library and build transformer): a small working
// in-memory store. Objects are kept per class in insertion order, keyed by their @PrimaryKey field;
// queries return the stored instances, so a change made to one in a transaction stays.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

public class Realm implements Closeable {
    private static final Map<Class<?>, LinkedHashMap<Object, Object>> STORE = new HashMap<>();
    private static final Realm INSTANCE = new Realm();
    private static RealmConfiguration defaultConfiguration;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** A new process starts with an empty store, as nothing is written to disk. */
    public static synchronized void init(Context context) {
        STORE.clear();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) throw new IllegalStateException("Call Realm.init and setDefaultConfiguration first");
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <E> RealmQuery<E> where(Class<E> clazz) {
        LinkedHashMap<Object, Object> objects = STORE.get(clazz);
        return new RealmQuery<>(objects == null ? new ArrayList<E>() : new ArrayList<>((java.util.Collection<E>) objects.values()));
    }

    /** Nothing to release: the store is kept in memory for the whole process. */
    @Override
    public void close() {
    }

    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    public synchronized void insertOrUpdate(Object object) {
        Class<?> clazz = object.getClass();
        LinkedHashMap<Object, Object> objects = STORE.get(clazz);
        if (objects == null) STORE.put(clazz, objects = new LinkedHashMap<>());
        objects.put(primaryKey(object), object);
    }

    private static Object primaryKey(Object object) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) return fieldValue(object, field.getName());
            }
        }
        return object;
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
    }
}
