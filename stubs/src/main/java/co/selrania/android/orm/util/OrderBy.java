// Stands in for the maker's ORM sort term co.selrania.android.orm.util.OrderBy, which can't be had.
package co.selrania.android.orm.util;

/** One ORDER BY term; toString gives the SQL, such as "priority ASC". */
public class OrderBy {
    private final String mSql;

    private OrderBy(String sql) {
        mSql = sql;
    }

    public static OrderBy create(String column, Order order) {
        return new OrderBy(column + " " + order.name());
    }

    @Override
    public String toString() {
        return mSql;
    }
}
