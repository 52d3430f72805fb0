package org.litepal.crud;

import java.util.List;

/**
 * Part of the LitePal stand-in: a query built by DataSupport.where or DataSupport.order.
 */
public class ClusterQuery {

    String[] conditions;
    String orderBy;

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions, orderBy, null);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = DataSupport.query(modelClass, conditions, orderBy, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
