// Stand-in for the maker's collections library: a RecyclerView adapter showing each group's header row, then its children.
package co.selrania.android.collections.bindable.adapters.grouped;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.selrania.android.collections.bindable.view.IBindableView;
import co.selrania.android.collections.collections.observable.IObservableCollection;

public abstract class BindableGroupedRecycleViewAdapter<G extends Group<?, ? extends IObservableCollection<?>>>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface ItemClickListener {
        void onItemClicked(View view, int position);
    }

    private final Context mContext;
    private final int mHeaderLayout;
    private IObservableCollection<G> mCollection;
    private ItemClickListener mListener;

    public BindableGroupedRecycleViewAdapter(Context context, int headerLayout) {
        mContext = context;
        mHeaderLayout = headerLayout;
    }

    /** The layout of child rows of the given view type (header rows, type 0, use the header layout). */
    protected abstract int getLayoutIdForViewType(int viewType);

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void setCollection(IObservableCollection<G> collection) {
        mCollection = collection;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; mCollection != null && i < mCollection.size(); i++) {
            count += 1 + mCollection.getItem(i).getChilds().size();
        }
        return count;
    }

    /** Type 0 for a header row, 1 for a child row. */
    @Override
    public int getItemViewType(int position) {
        Object[] row = find(position);
        return row == null || row[0] == null ? 0 : 1;
    }

    /** The child item at the flat position, or null on a header row. */
    public Object getChildItem(int position) {
        Object[] row = find(position);
        return row == null || row[0] == null ? null : row[1];
    }

    /** {isChild ? TRUE : null, item} for the flat position, or null past the end. */
    private Object[] find(int position) {
        for (int i = 0; mCollection != null && i < mCollection.size(); i++) {
            G group = mCollection.getItem(i);
            if (position == 0) {
                return new Object[] {null, group.getHeader()};
            }
            position--;
            if (position < group.getChilds().size()) {
                return new Object[] {Boolean.TRUE, group.getChilds().getItem(position)};
            }
            position -= group.getChilds().size();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? mHeaderLayout : getLayoutIdForViewType(viewType);
        final View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (mListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mListener.onItemClicked(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = find(position)[1];
        View view = holder.itemView;
        if (view instanceof IBindableView) {
            ((IBindableView<Object>) view).bind(item);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(String.valueOf(item));
        }
    }
}
