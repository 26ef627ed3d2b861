/*
 * Binds a list of employee records to RecyclerView rows and lets a search string narrow which
 * records are shown. Two list references drive it: employeeList is the source that filtering
 * reads, and listItemsFiltered is what getItemCount and onBindViewHolder read. The constructor
 * points both at the same list. Calling getFilter().filter(text) rebuilds the visible list on a
 * worker thread and swaps it in on the UI thread. A row tap goes to the EmployClickListener only
 * for employees who are not yet registered.
 */
package com.elrora.model.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrora.R;
import com.elrora.model.EmployeeDetails;
import com.elrora.utils.EmployClickListener;

import java.util.ArrayList;
import java.util.List;

public class EmployeesAdapter extends RecyclerView.Adapter<EmployeesAdapter.MyViewHolder> implements Filterable {

    /**
     * Source list for filtering; rows are never read from it directly.
     */
    private List<EmployeeDetails> employeeList;
    /**
     * List the rows are drawn from; it is replaced whole by publishResults.
     */
    private List<EmployeeDetails> listItemsFiltered;
    private Context context;
    /**
     * Receives taps on rows whose fingerImpression2 is null.
     */
    private EmployClickListener employClickListener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFirstName, tvLastName,is_register;
        public TextView scale,employment_mode,tvDesignation,tvCNIC,tvCadre,tvPin,tvPinTitle;
        public ImageView  profile_image;

        public MyViewHolder(View view) {
            super(view);
            tvFirstName = view.findViewById(R.id.tv_first_name);
            tvLastName = view.findViewById(R.id.tv_last_name);
            tvDesignation = view.findViewById(R.id.tv_designation);
            tvCNIC = view.findViewById(R.id.tv_cnic);
            tvCadre = view.findViewById(R.id.tv_cadre);
            tvPinTitle = view.findViewById(R.id.tv_pin_title);
            tvPin = view.findViewById(R.id.tv_pin);
            profile_image = view.findViewById(R.id.profile_image);
            is_register = view.findViewById(R.id.is_register);
            scale = view.findViewById(R.id.scale);
            employment_mode = view.findViewById(R.id.emp_mode);
        }
    }


    public EmployeesAdapter(List<EmployeeDetails> employeesList,Context context,EmployClickListener employClickListener) {
        this.employeeList = employeesList;
        // Both fields share one list, so before any filtering every employee shows, in the
        // caller's order.
        this.listItemsFiltered = employeesList;
        this.context=context;
        this.employClickListener = employClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_employees, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // The position indexes the filtered list, so it must come after the latest publishResults
        // to match getItemCount.
        final EmployeeDetails employeeDetails = listItemsFiltered.get(position);

        String firstName = "", lastName = "";

        if (employeeDetails.getFirstName() != null)
            firstName = employeeDetails.getFirstName();

        if (employeeDetails.getLastName() != null)
            lastName = employeeDetails.getLastName();

        // Registration status comes only from whether fingerImpression2 is set, not from its
        // content.
        if(employeeDetails.fingerImpression2 != null){
            holder.is_register.setTextColor(context.getResources().getColor(R.color.green));
            holder.is_register.setText("Registered");
        }else{
            holder.is_register.setTextColor(context.getResources().getColor(R.color.red));
            holder.is_register.setText("Not Registered");
        }

        // Any gender value other than "Male" (case-insensitive) gets the female image. A null
        // gender leaves the image as the recycled row last had it.
        if(employeeDetails.getGender() != null){
            if(employeeDetails.getGender().equalsIgnoreCase("Male")){
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_placeholder));

            }else {
                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.female));
            }
        }

        holder.tvFirstName.setText(firstName);
        holder.tvLastName.setText(lastName);
        holder.scale.setText(employeeDetails.getScale());
        holder.employment_mode.setText(employeeDetails.getEmpMode());
        // A missing designation or CNIC shows as empty text.
        holder.tvDesignation.setText(employeeDetails.getDesignation() == null ? "" : employeeDetails.getDesignation().toString().trim());
        holder.tvCNIC.setText(employeeDetails.getCnic() == null ? "" : employeeDetails.getCnic().toString().trim());

        // With a null cadre the text is not cleared, so a recycled row keeps the previous
        // employee's cadre.
        if(employeeDetails.getCadre() != null)
            holder.tvCadre.setText(employeeDetails.getCadre().toString().trim());

        // The pin is shown only when it is non-blank after trimming. For example, "  " trims to
        // length 0 and is hidden, also on a row recycled from an employee with a pin.
        if(employeeDetails.getPin() != null && employeeDetails.getPin().toString().trim().length() > 0){
            holder.tvPinTitle.setVisibility(View.VISIBLE);
            holder.tvPin.setVisibility(View.VISIBLE);
            holder.tvPinTitle.setText("Pin: ");
            holder.tvPin.setText(employeeDetails.getPin().toString().trim());
        } else {
            holder.tvPinTitle.setVisibility(View.GONE);
            holder.tvPin.setVisibility(View.GONE);
        }



        // A new listener is set on each bind and captures this row's employee, so a recycled row
        // never acts for its old employee.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registered employees get a toast with their first name instead of the callback.
                // For example, a record with fingerImpression2 set never reaches onEmployClick.
                if(employeeDetails.fingerImpression2 != null){

                    Toast.makeText(context,employeeDetails.firstName + " Already Registered",Toast.LENGTH_LONG).show();
                }
                else {
                    employClickListener.onEmployClick(employeeDetails);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listItemsFiltered.size();
    }

    /**
     * Replaces only the filtering source. The shown rows stay the same and no notify is sent until
     * the next filter call publishes.
     */
    public void setEmployeeList(List<EmployeeDetails> employeeList) {
        this.employeeList = employeeList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<EmployeeDetails> results;
                // An empty query restores the whole source list, not a copy of it.
                if (charString.isEmpty()) {
                    results = employeeList;
                } else {
                    List<EmployeeDetails> filteredList = new ArrayList<>();
                    for (EmployeeDetails row : employeeList) {


                        // Records missing a first name, phone number or CNIC are dropped from
                        // every non-empty search, even when another field would match.
                        if(row.getFirstName() != null && row.getPhoneNumber() != null &&
                                row.getCnic() != null) {

                            // Matching is a case-insensitive substring test on any of the three
                            // fields. For example, "ali" matches a first name "Alina".
                            if (row.getFirstName().toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getPhoneNumber().toLowerCase().contains(charString.toLowerCase()) ||
                                    row.getCnic().toLowerCase().contains(charString.toLowerCase()))
                                filteredList.add(row);
                        }
                    }
                    results = filteredList;
                }
                // performFiltering runs on a worker thread, so it leaves listItemsFiltered alone;
                // publishResults swaps it in on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                return filterResults;
            }
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                listItemsFiltered = (ArrayList<EmployeeDetails>) results.values;
                notifyDataSetChanged();
            }
        };
    }


}
