/*
 * Shows a list of points transactions in a RecyclerView, with one row per transaction. Each row is
 * paired by index with an entry in a separate list of running balances. onCreateViewHolder
 * inflates the row layout and caches its four text views in a ViewHolder, and onBindViewHolder
 * fills those views for a position. The row count comes only from the transaction list, so the
 * balance list must have at least as many entries.
 */
package it.quanolio.shopping.ui.rewards.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.quanolio.shopping.R;
import it.quanolio.shopping.api.model.guest.Action;
import it.quanolio.shopping.api.model.guest.PointsTransaction;
import it.quanolio.shopping.api.model.guest.Redemption;
import it.quanolio.shopping.util.pluralization.Plural;
import it.quanolio.shopping.util.pluralization.PluralType;
import it.quanolio.shopping.util.widgets.DateExtKt;

import java.util.List;

public class PointHistoryAdapter extends RecyclerView.Adapter<PointHistoryAdapter.ViewHolder> {

    @NonNull
    private final List<PointsTransaction> pointsTransactionList;
    /**
     * Parallel to pointsTransactionList: the entry at index i is the balance shown on the row for
     * transaction i.
     */
    @NonNull
    private final List<Integer> balancesList;
    /**
     * Used only to resolve the red and green colour resources while binding.
     */
    private final Context context;

    PointHistoryAdapter(@NonNull final List<PointsTransaction> pointsTransactionList, final Context context, @NonNull final List<Integer> balancesList) {
        this.pointsTransactionList = pointsTransactionList;
        this.balancesList = balancesList;
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // The holder keeps the bound transaction and balance, which the rest of this method reads
        // back.
        viewHolder.pointsTransaction = pointsTransactionList.get(i);
        viewHolder.balance = balancesList.get(i);
        int pointValue = viewHolder.pointsTransaction.getValue();
        // Negative values already print their own minus sign and are shown in red. Zero and
        // positive values get an explicit "+" and are shown in green, so 50 becomes "+50" and 0
        // becomes "+0".
        if (pointValue < 0) {
            viewHolder.tvPointDetails.setText(pointValue + " " + Plural.Companion.points(new PluralType.Counted(pointValue)));
            viewHolder.tvPointDetails.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            viewHolder.tvPointDetails.setText("+" + pointValue + " " + Plural.Companion.points(new PluralType.Counted(pointValue)));
            viewHolder.tvPointDetails.setTextColor(context.getResources().getColor(R.color.green));
        }

        // Action rows show the subject text and Redemption rows show the description.
        if (viewHolder.pointsTransaction instanceof Action) {
            viewHolder.tvPointAction.setText(((Action) viewHolder.pointsTransaction).getSubjectText());
        } else if (viewHolder.pointsTransaction instanceof Redemption) {
            viewHolder.tvPointAction.setText(viewHolder.pointsTransaction.getDescription());
        }
        String date = DateExtKt.formatDateAndTime(viewHolder.pointsTransaction.getCreatedAt());
        viewHolder.tvPointDate.setText(date);
        // The balance is an Integer, so it is unboxed when passed to Counted, and the plural form
        // follows its count.
        viewHolder.tvPointBalance.setText(viewHolder.balance.toString() + " " + Plural.Companion.points(new PluralType.Counted(viewHolder.balance)));
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.point_history_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // If reading the list size throws IllegalStateException, the adapter reports no rows
        // instead of failing.
        try {
            return pointsTransactionList.size();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Looks up the row's views once per inflated layout, so that rebinding a recycled row does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPointAction;
        TextView tvPointDate;
        TextView tvPointDetails;
        TextView tvPointBalance;
        private PointsTransaction pointsTransaction;
        private Integer balance;

        public ViewHolder(@NonNull final View view) {
            super(view);
            tvPointAction = view.findViewById(R.id.tv_point_action);
            tvPointDate = view.findViewById(R.id.tv_point_date);
            tvPointDetails = view.findViewById(R.id.tv_point_details);
            tvPointBalance = view.findViewById(R.id.tv_point_balance);
        }
    }
}
