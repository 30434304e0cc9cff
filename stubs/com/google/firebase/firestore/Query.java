/*
 * Stand-in for Cloud Firestore's Query (see FirebaseFirestore): filters, orders and limits the
 * documents of one collection of the JSON file, and answers with a play-services Task that fails
 * when the file can't be read or parsed.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final String collectionPath;
    private final String whereField;
    private final Object whereValue;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(String collectionPath, String whereField, Object whereValue, String orderField, Direction direction, long limit) {
        this.collectionPath = collectionPath;
        this.whereField = whereField;
        this.whereValue = whereValue;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    /**
     * A second whereGreaterThan replaces the first filter here, while Firestore applies both.
     */
    public Query whereGreaterThan(String field, Object value) {
        return new Query(collectionPath, field, value, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(collectionPath, whereField, whereValue, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(collectionPath, whereField, whereValue, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> documents = new ArrayList<>();
        try {
            JSONObject collection = FirebaseFirestore.read().optJSONObject(collectionPath);
            Iterator<String> ids = collection == null ? Collections.<String>emptyIterator() : collection.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                JSONObject data = collection.getJSONObject(id);
                // As in Firestore, a filter or an order leaves out documents without that field.
                if ((whereField == null || (data.has(whereField) && compare(data.get(whereField), whereValue) > 0))
                        && (orderField == null || data.has(orderField))) {
                    documents.add(new QueryDocumentSnapshot(data));
                }
            }
        } catch (IOException | JSONException e) {
            return Tasks.forException(e);
        }
        if (orderField != null) {
            Collections.sort(documents, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    // Equal values keep the order they were read in, while Firestore breaks ties
                    // by document id.
                    int order = Query.compare(a.data.opt(orderField), b.data.opt(orderField));
                    return direction == Direction.DESCENDING ? -order : order;
                }
            });
        }
        if (limit >= 0 && documents.size() > limit) {
            documents = documents.subList(0, (int) limit);
        }
        return Tasks.forResult(new QuerySnapshot(documents));
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        // Values of different types are compared by their string forms, while Firestore orders
        // them by type and never matches an inequality filter against another type.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
