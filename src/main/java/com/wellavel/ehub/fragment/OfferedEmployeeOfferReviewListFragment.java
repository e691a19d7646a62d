/*
 * Shows a scrolling list of the offered employees passed in its arguments, for review. No database
 * or loader is involved: onActivityCreated builds an OfferedEmployeeReviewAdapter directly from
 * the argument list and puts it in a RecyclerView with a vertical linear layout. The adapter also
 * receives the host activity, so this fragment must run inside an OfferedEmployeeActivity. The
 * layout's swipe-to-refresh gesture is wired only to stop its spinner, so it never reloads or
 * changes the list.
 */
package com.wellavel.ehub.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wellavel.ehub.activity.OfferedEmployeeActivity;
import com.wellavel.ehub.adapter.OfferedEmployeeReviewAdapter;
import com.wellavel.ehub.entity.OfferedEmployee;

import java.util.ArrayList;

import org.ehub1100.eh.ui.R;

/**
 * Parent is the OfferedEmployeeActivity.
 */
public class OfferedEmployeeOfferReviewListFragment extends Fragment {

    /**
     * The list is serialized into the arguments and read back unchanged in onActivityCreated.
     */
    public static OfferedEmployeeOfferReviewListFragment newInstance(ArrayList<OfferedEmployee> offeredEmployees) {
        final OfferedEmployeeOfferReviewListFragment fragment = new OfferedEmployeeOfferReviewListFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable("offeredEmployees", offeredEmployees);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so getView() already holds the inflated recycler view; a host
        // of another activity type fails this cast.
        final OfferedEmployeeReviewAdapter adapter = new OfferedEmployeeReviewAdapter((ArrayList<OfferedEmployee>) getArguments().getSerializable("offeredEmployees"), (OfferedEmployeeActivity) getActivity());
        final RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        // Refreshing just clears the indicator at once, since the list comes only from the
        // arguments.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        return v;
    }
}
