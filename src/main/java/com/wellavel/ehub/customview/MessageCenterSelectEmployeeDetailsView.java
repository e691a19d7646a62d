/*
 * Holds one row of an employee list in a RecyclerView: a main text and subtext, accent and
 * notification icons, and an expandable area listing PSValidationView items. Tapping the row hands
 * its adapter position to MessageCenterCreateAdapter, and tapping the arrow toggles between
 * collapsed and expanded. A toggle rebuilds the validation-icon area, remeasures the row, and
 * animates from the old height to the new one over 250 ms through ExpandUtil. It then rotates the
 * arrow and notifies an optional MessageCenterExpandCollapseListener. The arrow, the icon area and
 * isExpanded all read the single mIsCollapsed flag.
 */
package com.wellavel.ehub.customview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellavel.ehub.adapter.MessageCenterCreateAdapter;
import com.wellavel.ehub.util.ExpandUtil;

import java.util.List;

import org.ehub1100.eh.ui.R;

public class MessageCenterSelectEmployeeDetailsView extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    public interface MessageCenterExpandCollapseListener {
        void didExpand();
        void didCollapse();
    }

    private ImageView mAccentImageView;
    protected ImageView mExpandCollapseImageView;
    protected TextView mMainText;
    protected TextView mSubText;
    private int mEmployeeNumber;
    protected RelativeLayout mLayout;
    protected MessageCenterCreateAdapter mAdapter;
    protected ImageView mNotificationsImageView;
    /**
     * Rows start collapsed; setIsCollapsed changes this without animation.
     */
    protected boolean mIsCollapsed = true;
    protected List<PSValidationView> mSmsPushList;
    protected LinearLayout mSmsPushIconsLayout;
    private MessageCenterExpandCollapseListener mExpandCollapseListner;

    public MessageCenterSelectEmployeeDetailsView(View itemView, MessageCenterCreateAdapter adapter) {
        super(itemView);

        mAccentImageView = (ImageView) itemView.findViewById(R.id.iconAccent);
        mExpandCollapseImageView = (ImageView) itemView.findViewById(R.id.collapseExpand);
        mMainText = (TextView) itemView.findViewById(R.id.genericText);
        mSubText = (TextView) itemView.findViewById(R.id.genericSubtext);
        mLayout = (RelativeLayout) itemView.findViewById(R.id.employeeList);
        mNotificationsImageView = (ImageView) itemView.findViewById(R.id.hasNotifications);
        mSmsPushIconsLayout = (LinearLayout) itemView.findViewById(R.id.llValidationIcons);
        mAdapter = adapter;

        mLayout.setOnClickListener(this);
        mExpandCollapseImageView.setOnClickListener(this);
    }

    private void collapseView(boolean isExpanding) {

        // The flag is set before updateGrid so the icon area is rebuilt for the collapsed state.
        mIsCollapsed = !isExpanding;

        // The height measured before the change is where the animation starts.
        int prevHeight = mLayout.getMeasuredHeight();

        updateGrid();

        mLayout.measure(View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        int newHeight = mLayout.getMeasuredHeight();

        ExpandUtil.collapse(mLayout, null, 250, prevHeight, newHeight);

        updateArrow(true);

        if (mExpandCollapseListner != null) {
            mExpandCollapseListner.didCollapse();
        }
    }

    private void expandView(boolean isExpanding) {

        mIsCollapsed = !isExpanding;
        int prevHeight = mLayout.getMeasuredHeight();

        updateGrid();

        // Measures with the current width as exact and the height unbounded, so the new height is
        // what the expanded content needs.
        mLayout.measure(View.MeasureSpec.makeMeasureSpec(mLayout.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        int newHeight = mLayout.getMeasuredHeight();

        ExpandUtil.expand(mLayout, null, 250, prevHeight, newHeight);

        updateArrow(true);

        if (mExpandCollapseListner != null) {
            mExpandCollapseListner.didExpand();
        }
    }

    private void updateArrow(boolean animate) {
        // Collapsed rows show the arrow turned 180 degrees; expanded rows show it at 0.
        float arrowRotationAngle = mIsCollapsed ? 180 : 0;
        if (animate) {
            mExpandCollapseImageView.animate().rotation(arrowRotationAngle);
        } else {
            mExpandCollapseImageView.setRotation(arrowRotationAngle);
        }
    }

    /**
     * Rebuilds the icon area from scratch. Views are added only when the row is expanded, stacked
     * vertically, so a collapsed row shows an empty horizontal area. With no list set, the area is
     * simply cleared.
     */
    private void updateGrid() {
        mSmsPushIconsLayout.removeAllViews();
        int orientation = mIsCollapsed ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
        mSmsPushIconsLayout.setOrientation(orientation);

        if (mSmsPushList == null) {
            return;
        }

        for (PSValidationView view : mSmsPushList) {
            if (!mIsCollapsed) {
                mSmsPushIconsLayout.addView(view);
            }
        }
    }

    public void expandCard(boolean expand) {
        if (expand) {
            expandView(expand);
        } else {
            collapseView(expand);
        }
    }

    public int getEmployeeNumber() {
        return mEmployeeNumber;
    }

    public ImageView getExpandCollapseImageView() {
        return mExpandCollapseImageView;
    }

    public String getMainTextText() {
        return mMainText.getText().toString();
    }

    public boolean isExpanded() {
        return !mIsCollapsed;
    }

    public void listenForExpandCollapse(MessageCenterExpandCollapseListener listener) {
        mExpandCollapseListner = listener;
    }

    // Handles clicks on the employee row and on the expand/collapse arrow.
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.employeeList) {
            // The adapter decides what a row tap does; getAdapterPosition supplies the row's
            // current position.
            mAdapter.UpdateEmployeeList(view, getAdapterPosition());
        } else if (view.getId() == R.id.collapseExpand) {
            // Toggles from the current state: an expanded row collapses and a collapsed row
            // expands.
            boolean expand = !isExpanded();
            expandCard(expand);
        }

    }

    public void setAccentImageVisibility(boolean isVisible) {
        mAccentImageView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setEmployeeNumber(int employeeNumber) {
        mEmployeeNumber = employeeNumber;
    }

    public void setExpandCollapseVisibility(boolean isVisible) {
        mExpandCollapseImageView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the state without animating the height and without calling the expand/collapse
     * listener, so a bound row shows the right arrow and icons at once.
     */
    public void setIsCollapsed(boolean isCollapsed) {
        mIsCollapsed = isCollapsed;
        updateGrid();
        updateArrow(false);
    }

    public void setMainTextText(String text) {
        mMainText.setText(text);
    }

    public void setNotificationIconVisibility(boolean isVisible) {
        mNotificationsImageView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only stores the list; the views appear on the next updateGrid, which runs from
     * setIsCollapsed or from an expand or collapse.
     */
    public void setSMSPushList(List<PSValidationView> smsPushList) {
        mSmsPushList = smsPushList;
    }

    public void setSubTextText(String text) {
        mSubText.setText(text);
    }
}
