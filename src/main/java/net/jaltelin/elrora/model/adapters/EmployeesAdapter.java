/*
 * Shows employee records as RecyclerView rows and lets a search string narrow them by first name,
 * phone number or CNIC. The adapter keeps two lists. The full list is what the filter searches,
 * and the filtered list is what getItemCount and onBindViewHolder read; both start as the same
 * list object. The filter builds its result, then publishResults swaps it in and redraws every
 * row. Tapping a row shows a toast when the employee already has a second finger impression, and
 * otherwise hands the employee to the click listener.
 */
package net.jaltelin.elrora.model.adapters;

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

import java.util.ArrayList;
import java.util.List;

import net.jaltelin.elrora.R;
import com.elrora.model.EmployeeDetails;
import com.elrora.utils.EmployClickListener;

public class EmployeesAdapter extends RecyclerView.Adapter<EmployeesAdapter.MyViewHolder> implements Filterable {

    /**
     * Source list that the filter searches; setEmployeeList replaces only this one, so the visible
     * rows change only after the next filter run.
     */
    private List<EmployeeDetails> employeeList;
    /**
     * Rows actually displayed; every position passed to onBindViewHolder and every count returned
     * indexes this list.
     */
    private List<EmployeeDetails> listItemsFiltered;
    private Context context;
    private EmployClickListener employClickListener;

    /**
     * Looks up the row's views once per inflated row, so each rebind reuses them instead of
     * searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvDesignation, tvCNIC, tvPinTitle, tvPin, tvCadre, is_register,
                tvFirstName, tvLastName,scale,employment_mode;
        public ImageView profile_image;

        public MyViewHolder(View view) {
            super(view);
            tvFirstName = (TextView) view.findViewById(R.id.tv_first_name);
            tvLastName = (TextView) view.findViewById(R.id.tv_last_name);
            tvDesignation = (TextView) view.findViewById(R.id.tv_designation);
            tvCNIC = (TextView) view.findViewById(R.id.tv_cnic);
            tvCadre = (TextView) view.findViewById(R.id.tv_cadre);
            tvPinTitle = (TextView) view.findViewById(R.id.tv_pin_title);
            tvPin = (TextView) view.findViewById(R.id.tv_pin);
            profile_image = (ImageView)view.findViewById(R.id.profile_image);
            is_register = (TextView)view.findViewById(R.id.is_register);
            scale = (TextView)view.findViewById(R.id.scale);
            employment_mode = (TextView)view.findViewById(R.id.emp_mode);

        }
    }


    public EmployeesAdapter(List<EmployeeDetails> employeeList, Context context, EmployClickListener employClickListener) {
        this.employeeList = employeeList;
        // Both fields refer to the same list object until the first filter result is published.
        this.listItemsFiltered = employeeList;
        this.context = context;
        this.employClickListener=employClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the layout's size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_employees, parent, false);

        return new MyViewHolder(itemView);
    }


    /**
     * Fills a recycled row from the filtered list, so views that change per employee must be set
     * on every branch or an earlier employee's value stays visible.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final EmployeeDetails employeeDetails = listItemsFiltered.get(position);
        // A null first or last name becomes an empty string, so the name views are always
        // overwritten.
        String firstName = "";
        String lastName = "";

        if(employeeDetails.getFirstName() != null) {
            firstName = employeeDetails.getFirstName();
        }
        if (employeeDetails.getLastName() != null){
            lastName = employeeDetails.getLastName();
        }

        // Registration status depends only on whether fingerImpression2 is non-null, and the click
        // handler below uses the same test.
        if (employeeDetails.fingerImpression2 != null){

            holder.is_register.setTextColor(context.getResources().getColor(R.color.green));
            holder.is_register.setText ("Registered");
        }

        else
        {
            holder.is_register.setTextColor(context.getResources().getColor(R.color.red));
            holder.is_register.setText("Not Registered");
        }

        // Any casing of "Male" gets the placeholder drawable and any other non-null gender gets
        // the female drawable; with a null gender the image is not set here.
        if(employeeDetails.getGender() != null) {

            if(employeeDetails.getGender().equalsIgnoreCase("Male")) {

               holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.profile_placeholder));
            } else{

                holder.profile_image.setImageDrawable(context.getResources().getDrawable(R.drawable.female));
            }
        }


        holder.tvFirstName.setText(firstName);
        holder.tvLastName.setText(lastName);
        holder.scale.setText(employeeDetails.getScale());
        holder.employment_mode.setText(employeeDetails.getEmpMode());
        // Designation and CNIC must be non-null here, since they are converted and trimmed without
        // a check.
        holder.tvDesignation.setText(employeeDetails.getDesignation().toString().trim());
        holder.tvCNIC.setText(employeeDetails.getCnic().toString().trim());

        // A null cadre writes an empty string so a recycled row does not keep another employee's
        // cadre.
        if(employeeDetails.getCadre() != null) {
            holder.tvCadre.setText(employeeDetails.getCadre().toString().trim());
        }
        else {
            holder.tvCadre.setText("");
        }

        // The pin label and value are made visible only when the trimmed pin text is not blank;
        // otherwise they are hidden again, as a recycled row may show an earlier employee's pin.
        if (employeeDetails.getPin() != null && employeeDetails.getPin().toString().trim().length() > 0) {
            holder.tvPinTitle.setVisibility(View.VISIBLE);
            holder.tvPin.setVisibility(View.VISIBLE);
            holder.tvPinTitle.setText("Pin: ");
            holder.tvPin.setText(employeeDetails.getPin().toString().trim());
        }
        else {
            holder.tvPinTitle.setVisibility(View.GONE);
            holder.tvPin.setVisibility(View.GONE);
        }


        // The listener captures this row's employeeDetails, and each bind replaces it, so a click
        // always refers to the employee currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Registered employees get only a toast, so the click listener is only ever called
              // with employees whose fingerImpression2 is null.
              if(employeeDetails.fingerImpression2 != null )

                  {
                      Toast.makeText(context, employeeDetails.firstName+" Already Registered", Toast.LENGTH_LONG).show();
                  }
              else {
                  employClickListener.onEmployClick(employeeDetails);
              }
            }
        });

    }



    @Override
    public int getItemCount() {
        // Counts the filtered list, so a query that matches nothing shows zero rows.
        return listItemsFiltered.size();
    }

    /**
     * Neither re-filters nor notifies; run the filter again to show the new list.
     */
    public void setEmployeeList(List<EmployeeDetails> employeeList) {
        this.employeeList = employeeList;
    }

    /**
     * Each call returns a new Filter that reads employeeList at the time filtering runs.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                List<EmployeeDetails> resultList;
                // An empty query returns the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = employeeList;
                } else {
                    List<EmployeeDetails> filteredList = new ArrayList<>();

                    // A row lacking any one of first name, phone number or CNIC is skipped, even
                    // if another of its fields would match.
                    for (EmployeeDetails row : employeeList) {

                        // match on first name, phone number or CNIC
                        if (row.getFirstName() != null && row.getPhoneNumber() != null && row.getCnic() != null)  {
                            // The fields and the query are lowercased, so matching is a
                            // case-insensitive substring test; for example, the query "ALI"
                            // matches the first name "Alina".
                            if (row.getFirstName().toLowerCase().contains(charString.toLowerCase()) || row.getPhoneNumber().toLowerCase().contains(charString.toLowerCase()) || row.getCnic().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }

                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // performFiltering runs on a worker thread, so the result is assigned only here
                // on the UI thread before the redraw.
                listItemsFiltered = (ArrayList<EmployeeDetails>) filterResults.values;
                // The whole list is redrawn because no per-item difference is computed.
                notifyDataSetChanged();
            }
        };
    }
}
