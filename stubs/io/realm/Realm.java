package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.realm.annotations.PrimaryKey;

/**
 * Stands in for Realm (io.realm:realm-android-library), whose native library cannot load off a
 * device: one in-memory store shared by every instance, holding the objects themselves, with the
 * members the app calls (transactions, queries by field, copy/update/delete, results).
 */
public class Realm {

    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final List<RealmResults<?>> LISTENING = new ArrayList<>();
    private static Map<Class<?>, List<Object>> snapshot;

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * Gives a new instance on each call, all sharing the static store; Realm hands out a
     * reference-counted instance per thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static synchronized List<Object> table(Class<?> clazz) {
        List<Object> rows = STORE.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            STORE.put(clazz, rows);
        }
        return rows;
    }

    static synchronized boolean remove(Object object) {
        List<Object> rows = STORE.get(object.getClass());
        if (rows == null) return false;
        for (Iterator<Object> it = rows.iterator(); it.hasNext(); ) {
            if (it.next() == object) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    static synchronized void listen(RealmResults<?> results) {
        if (!LISTENING.contains(results)) LISTENING.add(results);
    }

    static synchronized void unlisten(RealmResults<?> results) {
        LISTENING.remove(results);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        synchronized (Realm.class) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, List<Object>> e : STORE.entrySet()) {
                snapshot.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        List<RealmResults<?>> listening;
        synchronized (Realm.class) {
            snapshot = null;
            listening = new ArrayList<>(LISTENING);
        }
        for (RealmResults<?> results : listening) {
            results.reload();
        }
    }

    /** Puts back the rows each table held at beginTransaction (fields changed in place stay changed). */
    public void cancelTransaction() {
        synchronized (Realm.class) {
            if (snapshot != null) {
                STORE.clear();
                STORE.putAll(snapshot);
                snapshot = null;
            }
        }
    }

    /** Runs the transaction at once on the calling thread. */
    public void executeTransactionAsync(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    /** Stores the object, replacing the stored one with the same @PrimaryKey value if there is one. */
    public <E> E copyToRealmOrUpdate(E object) {
        // Stores the object itself rather than a managed copy, needs no open transaction, and
        // simply adds it when the class has no @PrimaryKey, where Realm throws.
        Field key = primaryKey(object.getClass());
        List<Object> rows = table(object.getClass());
        synchronized (Realm.class) {
            if (key != null) {
                Object value = RealmQuery.read(object, key.getName());
                for (int i = 0; i < rows.size(); i++) {
                    Object stored = RealmQuery.read(rows.get(i), key.getName());
                    if (value == null ? stored == null : value.equals(stored)) {
                        rows.set(i, object);
                        return object;
                    }
                }
            }
            rows.add(object);
        }
        return object;
    }

    /**
     * Needs no open transaction here, unlike Realm, which throws outside one.
     */
    public <E> E createObject(Class<E> clazz) {
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (Realm.class) {
                table(clazz).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns the same object, not the detached copy Realm makes.
     */
    public <E> E copyFromRealm(E object) {
        return object;
    }

    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copy = new ArrayList<>();
        for (E object : objects) copy.add(object);
        return copy;
    }

    /**
     * Releases nothing, unlike Realm, whose close gives back the thread's instance.
     */
    public void close() {
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) return f;
            }
        }
        return null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
