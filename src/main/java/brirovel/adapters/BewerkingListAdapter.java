/*
 * Lists BewerkingSetGet items as one text row each, showing the name followed by the code in
 * parentheses. A ViewHolder tagged onto each inflated inflator_bewerking row holds the text view.
 * Recycled rows therefore only have their text replaced. getItem hands back the list element so
 * callers can read the chosen item.
 */
package brirovel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.objects.BewerkingSetGet;

import java.util.ArrayList;

public class BewerkingListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<BewerkingSetGet> bewerkingList;

    public BewerkingListAdapter(Context pageFragment, ArrayList<BewerkingSetGet> bewerkingList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.bewerkingList = bewerkingList;
    }

    @Override
    public int getCount() {
        return bewerkingList.size();
    }

    @Override
    public BewerkingSetGet getItem(int position) {
        return bewerkingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not tied to a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.inflator_bewerking, null);
            rowHolder = new ViewHolder();
            rowHolder.tvBewerking = (TextView) convertView.findViewById(R.id.tv_bewerking);

            convertView.setTag(rowHolder);
        } else{
            rowHolder = (ViewHolder) convertView.getTag();
        }
        BewerkingSetGet bewerkingSetGet = bewerkingList.get(position);
        // E.g. name "Drill" and code "D1" show "Drill (D1)". A null name or code appears as the
        // text "null", because string concatenation converts it that way.
        rowHolder.tvBewerking.setText(bewerkingSetGet.getName() + " (" + bewerkingSetGet.getCode() + ")");

        return convertView;
    }

    private class ViewHolder {
        TextView tvBewerking;
    }
}
