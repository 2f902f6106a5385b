/*
 * Lists a customer's locations, each as one text row taken from CustomerLocationSetGet.getUiText.
 * getView reads the row item through getItem, so the shown text and the object getItem hands to a
 * click handler come from the same list entry. Rows inflate inflator_customer_location once and
 * cache the text view in a ViewHolder tag.
 */
package brirovel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.objects.CustomerSetGet;

import java.util.ArrayList;

public class CustomerLocationListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CustomerSetGet.CustomerLocationSetGet> customerLocationList;

    public CustomerLocationListAdapter(Context pageFragment, ArrayList<CustomerSetGet.CustomerLocationSetGet> customerLocationList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.customerLocationList = customerLocationList;
    }

    @Override
    public int getCount() {
        return customerLocationList.size();
    }

    @Override
    public CustomerSetGet.CustomerLocationSetGet getItem(int position) {
        return customerLocationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflator_customer_location, null);
            rowHolder.tv_cust_location = (TextView) convertView.findViewById(R.id.tv_cust_location);

            convertView.setTag(rowHolder);
        } else{
            //reuse the previously generated row view
            rowHolder = (ViewHolder) convertView.getTag();
        }
        // The text is fetched on every bind, so a recycled row never keeps the previous location.
        String locationString = getItem(position).getUiText();
        rowHolder.tv_cust_location.setText(locationString);

        return convertView;
    }

    private class ViewHolder {
        TextView tv_cust_location;
    }
}
