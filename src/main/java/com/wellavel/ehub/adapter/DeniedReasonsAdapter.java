package com.wellavel.ehub.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.wellavel.ehub.entity.TimekeepingDeniedReason;

import org.ehub1100.eh.ui.R;

import java.util.ArrayList;

/**
 * Spinner adapter over the reasons a timekeeping record can be denied; each shows its description.
 */
public class DeniedReasonsAdapter extends ArrayAdapter<TimekeepingDeniedReason> {

    /**
     * resource is the closed spinner's layout, while the drop-down always uses spinner_item.
     * ArrayAdapter shows each reason's toString().
     */
    public DeniedReasonsAdapter(Context context, int resource, ArrayList<TimekeepingDeniedReason> reasons) {
        super(context, resource, reasons);
        setDropDownViewResource(R.layout.spinner_item);
    }
}
