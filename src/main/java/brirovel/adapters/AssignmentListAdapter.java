/*
 * Renders assignment rows with start date, customer, an in-process icon, address, extras and
 * remarks. getView finds the six child views once per new row view and keeps them in a ViewHolder
 * tag, then rebinds all of them for the item at the given position. The address comes from the
 * item's customer address text when it is usable. Otherwise it is assembled from street, number,
 * zip, city and country. In both cases the literal text "null", in any letter case, counts as a
 * missing value just like null or empty.
 */
package brirovel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvomex.brirovel.R;

import brirovel.objects.AssignmentListItem;

import java.util.List;

public class AssignmentListAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<AssignmentListItem> assignmentList;

    public AssignmentListAdapter(Context pageFragment, List<AssignmentListItem> assignmentList){
        this.inflater = LayoutInflater.from(pageFragment);
        this.assignmentList = assignmentList;
    }

    @Override
    public int getCount() {
        return assignmentList.size();
    }

    @Override
    public AssignmentListItem getItem(int position) {
        return assignmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it identifies a slot in the list, not a particular
        // assignment.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder rowHolder;
        if(convertView == null){
            rowHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.assignment_item, null);
            rowHolder.assignmentStartDate  = (TextView) convertView.findViewById(R.id.assignment_startdate);
            rowHolder.assignmentStatus = (ImageView) convertView.findViewById(R.id.assignment_status);
            rowHolder.assignmentCustomer = (TextView) convertView.findViewById(R.id.assignment_customer);
            rowHolder.assignmentCustomerAddress  = (TextView) convertView.findViewById(R.id.assignment_customer_address);
            rowHolder.assignmentActiviteitenExtras = (TextView) convertView.findViewById(R.id.assignment_activiteiten_extras);
            rowHolder.assignmentRemarks = (TextView) convertView.findViewById(R.id.assignment_remarks);

            convertView.setTag(rowHolder);
        } else{
            rowHolder = (ViewHolder) convertView.getTag();
        }
        rowHolder.assignmentStartDate.setText(assignmentList.get(position).getStartDate());
        rowHolder.assignmentCustomer.setText(assignmentList.get(position).getCustomer());
        // Only status 1 shows the in_process drawable; any other value hides the icon with
        // INVISIBLE, which keeps its space so the other columns stay aligned. The else branch is
        // needed because a recycled row may still carry the previous item's visible icon.
        if (assignmentList.get(position).getStatus() == 1) {
            rowHolder.assignmentStatus.setImageResource(R.drawable.in_process);
            rowHolder.assignmentStatus.setVisibility(View.VISIBLE);
        } else {
            rowHolder.assignmentStatus.setVisibility(View.INVISIBLE);
        }
        String cust_address = assignmentList.get(position).getCustomerAddress();
        // The stored address is used when it is not null, not empty and not "null" in any case,
        // e.g. "NULL" also falls through to the assembled form.
        if(cust_address !=null && !cust_address.equalsIgnoreCase("") && !cust_address.equalsIgnoreCase("null")){
            rowHolder.assignmentCustomerAddress.setText(cust_address);
        }else{
            String Street = assignmentList.get(position).getStreet();
            String Number = assignmentList.get(position).getNumber();
            String Zip = assignmentList.get(position).getZip();
            String City = assignmentList.get(position).getCity();
            String Country = assignmentList.get(position).getCountry();
            // The address is built from scratch for each row, and each part is added only when it
            // passes the same null, empty and "null" test. Every part after Street is joined with
            // a comma and no space, e.g. street "Main", number "12", zip null, city "Town" gives
            // "Main,12,Town".
            cust_address ="";
            if(Street != null && !Street.equalsIgnoreCase("") && !Street.equalsIgnoreCase("null"))
                cust_address=Street;
            if(Number != null && !Number.equalsIgnoreCase("") && !Number.equalsIgnoreCase("null"))
                cust_address+=","+Number ;
            if(Zip != null && !Zip.equalsIgnoreCase("") && !Zip.equalsIgnoreCase("null"))
                cust_address+=","+Zip ;
            if(City != null && !City.equalsIgnoreCase("") && !City.equalsIgnoreCase("null"))
                cust_address+=","+City ;
            if(Country != null && !Country.equalsIgnoreCase("") && !Country.equalsIgnoreCase("null"))
                cust_address+=","+Country ;
            // Set in both branches, so a reused row never shows the previous item's address.
            rowHolder.assignmentCustomerAddress.setText(cust_address);
        }

        rowHolder.assignmentActiviteitenExtras.setText(assignmentList.get(position).getActiviteitenExtras());
        // Extras and remarks are always rebound, even when empty, for the same recycling reason.
        rowHolder.assignmentRemarks.setText(assignmentList.get(position).getRemarks());

        return convertView;
    }

    private class ViewHolder {
        TextView assignmentStartDate;
        ImageView assignmentStatus;
        TextView assignmentCustomer;
        TextView assignmentCustomerAddress;
        TextView assignmentActiviteitenExtras;
        TextView assignmentRemarks;
    }
}
