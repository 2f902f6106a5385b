/*
 * Shows machine or article entries with an optional editable amount and a delete control, and
 * writes edits to the local database through DatabaseHandler_v2. The isAmountVisible flag picks
 * the mode. When it is set, rows show the amount to two places, tapping it opens a dialog that
 * saves a rounded amount, and delete removes an article. When it is not set, the amount is hidden
 * and delete removes a machine. Entries with a stored key change in the shared list only after the
 * database call reports success, and notifyDataSetChanged then redraws the rows.
 */
package brirovel.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.database.DatabaseHandler_v2;
import brirovel.objects.MachineArticleSetGet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import misc.AppUtil;

public class MachineArticleListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<MachineArticleSetGet> articleList;
    /**
     * Both flags are set once in the constructor; the row layout and click behaviour follow them
     * for the adapter's whole lifetime.
     */
    private boolean isVisibleDeleteButton = true;
    private boolean isAmountVisible = true;
    /**
     * Kept for building the amount dialog and for hiding the keyboard.
     */
    private Context context;
    private DatabaseHandler_v2 localDatabase;

    public MachineArticleListAdapter(final Context pageFragment,
                                     ArrayList<MachineArticleSetGet> articleList,
                                     boolean isVisibleDeleteButton,
                                     boolean isAmountVisible) {
        this.inflater = LayoutInflater.from(pageFragment);
        this.articleList = articleList;
        this.isVisibleDeleteButton = isVisibleDeleteButton;
        this.isAmountVisible = isAmountVisible;
        this.context = pageFragment;

        // One database handler per adapter, shared by the delete and save paths.
        this.localDatabase = new DatabaseHandler_v2(pageFragment);
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public MachineArticleSetGet getItem(int position) {
        return articleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if (convertView == null) {
            rowHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflator_machine_article, null);
            rowHolder.tvMachineArticleName = (TextView) convertView.findViewById(R.id.tv_machine_article_name);
            rowHolder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            rowHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);

            convertView.setTag(rowHolder);
        } else {
            rowHolder = (ViewHolder) convertView.getTag();
        }

        // The delete control is only ever hidden, never reshown, which works for recycled rows
        // because the flag cannot change after construction.
        if (!isVisibleDeleteButton) {
            rowHolder.tvDelete.setText("");
            rowHolder.tvDelete.setVisibility(View.GONE);
            rowHolder.tvDelete.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // The same list element feeds the name text here and the amount below.
        MachineArticleSetGet selectedItem = articleList.get(position);
        rowHolder.tvMachineArticleName.setText(selectedItem.uiText());

        if (isAmountVisible) {
            double amount = selectedItem.getArticleAmount();
            try {
                // String.format without a Locale uses the device's default, so 3.5 shows as "3.50"
                // or, with a decimal comma, "3,50".
                rowHolder.tvAmount.setText(String.format("%.2f",amount));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on each bind so it captures this bind's position. The dialog
            // starts from the shown text, not from the stored double.
            rowHolder.tvAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = ((TextView) v).getText().toString();
                    openArticleAmountDialog(amount, position);
                }
            });
        } else {
            // GONE removes the amount field's space as well as its text.
            rowHolder.tvAmount.setText("");
            rowHolder.tvAmount.setVisibility(View.GONE);
        }


        // The listener captures the position of this bind. After a removal, notifyDataSetChanged
        // rebinds the rows, giving each listener its new position.
        rowHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int primarykeyId = articleList.get(position).getMachineArticle_DB_PRIMARYKEY_ID();
                boolean delete;
                // -1 means the item was never stored in the local database
                if (primarykeyId != -1) {
                    // The flag also chooses the table: articles when amounts are shown, machines
                    // otherwise. If the database reports failure the item stays in the list, but
                    // the rows are still refreshed.
                    if (isAmountVisible) {
                        delete = localDatabase.deleteArticle(primarykeyId);
                        if (delete) {
                            articleList.remove(position);
                        }
                    } else {
                        delete = localDatabase.deleteMachine(primarykeyId);
                        if (delete) {
                            articleList.remove(position);
                        }
                    }
                } else {
                    // An entry never stored is only dropped from memory, with no database call.
                    articleList.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Opens a titleless dialog seeded with the amount text. Save stores the new value and Cancel
     * only closes, and both hide the keyboard first.
     */
    private void openArticleAmountDialog(String currentAmount, final int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.amount_popup, null);

        final EditText etAmountPopup = (EditText) v.findViewById(R.id.et_amount_popup);
        final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        final TextView tvSave = (TextView) v.findViewById(R.id.tv_save);

        etAmountPopup.setText(currentAmount);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyboard(etAmountPopup, context);
                String amount = etAmountPopup.getText().toString().trim();

                // Blank input is stored as 0.0. Other text is parsed, with a comma or a dot before
                // the decimals as the amount is shown in the device's language, and rounded to
                // two places, e.g. 3.14159 is saved as 3.14. Text that is no number changes
                // nothing.
                if (amount.length() > 0) {
                    try {
                        double roundedValue = round(Double.parseDouble(amount.trim().replace(',', '.')), 2);
                        // The database is written first; the item in the list changes only when
                        // updateArticleAmount returns true, so list and database stay in step,
                        // e.g. "2,5" is saved and shown as 2.5.
                        boolean isUpdate = localDatabase.updateArticleAmount(articleList.get(position).getMachineArticle_DB_PRIMARYKEY_ID(), roundedValue);
                        if (isUpdate) {
                            articleList.get(position).setArticleAmount(roundedValue);
                            notifyDataSetChanged();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Blank input follows the same rule: 0.0 reaches the list only after a
                    // successful update.
                    boolean isUpdate = localDatabase.updateArticleAmount(articleList.get(position).getMachineArticle_DB_PRIMARYKEY_ID(), 0.0);
                    if (isUpdate) {
                        articleList.get(position).setArticleAmount(0.0);
                        notifyDataSetChanged();
                    }
                }
                // The dialog closes in every case, including unparsable text and a failed update.
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.hideKeyboard(etAmountPopup, context);
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        // A transparent window background lets only the popup layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Rounds half up at the given number of places and rejects negative places. BigDecimal.valueOf
     * starts from the decimal text of the double, e.g. 1.005 becomes 1.01.
     */
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = BigDecimal.valueOf(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    private class ViewHolder {
        TextView tvMachineArticleName;
        TextView tvAmount;
        TextView tvDelete;
    }
}
