package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for Realm's RealmQuery: conditions on fields by name (a dotted name follows linked
 * objects, e.g. "generic.cardActionType"), sorting, distinct, run over the in-memory store of
 * {@link Realm}.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean test(Object row);
    }

    private final Class<E> clazz;
    private final List<E> source;
    private final List<Condition> conditions = new ArrayList<>();
    private String sortField;
    private Sort sortOrder;
    private String distinctField;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
        this.source = null;
    }

    RealmQuery(List<E> source) {
        this.clazz = null;
        this.source = source;
    }

    /**
     * An unknown field name throws only when a row is tested, so an empty table hides it; Realm
     * checks the name when the condition is added.
     */
    public RealmQuery<E> equalTo(final String field, final Object value) {
        conditions.add(row -> same(read(row, field), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(final String field, final Object value) {
        conditions.add(row -> !same(read(row, field), value));
        return this;
    }

    /**
     * A non-numeric field simply fails the test here, where Realm's type check throws.
     */
    public RealmQuery<E> greaterThan(final String field, final Number value) {
        conditions.add(row -> {
            Object v = read(row, field);
            return v instanceof Number && ((Number) v).doubleValue() > value.doubleValue();
        });
        return this;
    }

    public RealmQuery<E> lessThan(final String field, final Number value) {
        conditions.add(row -> {
            Object v = read(row, field);
            return v instanceof Number && ((Number) v).doubleValue() < value.doubleValue();
        });
        return this;
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    public RealmQuery<E> distinct(String field) {
        distinctField = field;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, run());
    }

    /** The rows are ready at once; change listeners added to the results hear of them. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = findAll();
        results.async = true;
        return results;
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> rows = new ArrayList<>();
        List<?> all;
        synchronized (Realm.class) {
            all = new ArrayList<>(source != null ? source : Realm.table(clazz));
        }
        Set<Object> seen = new HashSet<>();
        for (Object row : all) {
            boolean match = true;
            for (Condition c : conditions) {
                if (!c.test(row)) {
                    match = false;
                    break;
                }
            }
            if (match) rows.add((E) row);
        }
        if (sortField != null) {
            Collections.sort(rows, (a, b) -> {
                Comparable<Object> x = (Comparable<Object>) read(a, sortField);
                Object y = read(b, sortField);
                int c = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.DESCENDING ? -c : c;
            });
        }
        if (distinctField != null) {
            List<E> distinct = new ArrayList<>();
            for (E row : rows) {
                if (seen.add(read(row, distinctField))) distinct.add(row);
            }
            rows = distinct;
        }
        return rows;
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return stored == null ? value == null : stored.equals(value);
    }

    static Object read(Object row, String path) {
        Object value = row;
        for (String name : path.split("\\.")) {
            if (value == null) return null;
            value = field(value, name);
        }
        return value;
    }

    private static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }
}
