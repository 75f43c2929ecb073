// Stands in for the maker's ORM sort direction co.selrania.android.orm.util.Order, which can't be had.
package co.selrania.android.orm.util;

public enum Order {
    ASC, DESC
}
