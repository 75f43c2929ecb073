// Stand-in for the maker's collections library: a header with its child items.
package co.selrania.android.collections.bindable.adapters.grouped;

public class Group<H, C> {
    private final H mHeader;
    private final C mChilds;

    public Group(H header, C childs) {
        mHeader = header;
        mChilds = childs;
    }

    public H getHeader() {
        return mHeader;
    }

    public C getChilds() {
        return mChilds;
    }
}
