/*
 * Shows customers in two-line rows: the customer name, and beneath it the text from
 * getLocationsUiText. Rows reuse the inflator_customer layout, and the second field is switched to
 * visible once when a row view is created. A ViewHolder tag caches both fields, and every bind
 * sets both texts and resizes the second line relative to the first.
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

public class CustomerListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<CustomerSetGet> customerList;

    public CustomerListAdapter(Context pageFragment, ArrayList<CustomerSetGet> customerList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.customerList = customerList;
    }

    @Override
    public int getCount() {
        return customerList.size();
    }

    @Override
    public CustomerSetGet getItem(int position) {
        return customerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.inflator_customer, null);
            rowHolder.tv_cust_name = (TextView) convertView.findViewById(R.id.tv_cust_name);
            rowHolder.tv_cust_city = (TextView) convertView.findViewById(R.id.tv_cust_city);
            // Runs only when the row view is created, and recycled views keep the setting, so
            // every row from this adapter shows the city line whatever the layout's default is.
            rowHolder.tv_cust_city.setVisibility(View.VISIBLE);

            convertView.setTag(rowHolder);
        } else{
            //reuse the previously generated row view
            rowHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on each bind so recycled rows show only the current customer.
        rowHolder.tv_cust_name.setText(customerList.get(position).getCustomerName());
        rowHolder.tv_cust_city.setText(customerList.get(position).getLocationsUiText());
        // getTextSize returns pixels, while setTextSize(float) reads its argument as scaled sp.
        // The city line therefore gets one third of the name's pixel size taken as sp, e.g. a 48
        // px name gives 16 sp, which at a scale of 3 renders as 48 px again.
        float defaultTextSize = rowHolder.tv_cust_name.getTextSize();
        float smallTextSize = defaultTextSize / 3;
        rowHolder.tv_cust_city.setTextSize(smallTextSize);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_cust_name;
        TextView tv_cust_city;
    }
}
