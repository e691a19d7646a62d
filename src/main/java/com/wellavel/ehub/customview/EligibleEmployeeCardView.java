/*
 * Shows an employee card with a name, a number and validation entries keyed by title. When
 * collapsed the entries appear as a row of bare icons; when expanded they appear as the full
 * validation views stacked vertically. addValidation merges each result into the title map, and
 * every change rebuilds the icon layout through updateGrid in ascending sort-id order. expandCard
 * flips the shared mIsCollapsed flag, rebuilds the layout and re-measures the content container.
 * It then animates the container's height from the old measure to the new one, rotates the arrow
 * and notifies the listener.
 */
package com.wellavel.ehub.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.wellavel.ehub.entity.PsValidationResult;
import com.wellavel.ehub.util.ExpandUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.ehub1100.eh.ui.R;

import app.actions.ValidationLevel;

public class EligibleEmployeeCardView extends CardView{
	 
   private TextView mEmployeeName;
   private TextView mEmployeeNumber;
   private CheckBox mCheckbox;
   private ImageView mCollapseExpand;
   private ImageView mEmployeeBorrowed;

   /**
    * One view per title; a repeated title merges into the existing view instead of adding a second
    * one.
    */
   private HashMap<String, PSValidationView> mValidationTitleToViews;
   /**
    * Read by both updateGrid and updateArrow, so it must be set before either is called.
    */
   private boolean mIsCollapsed = true;
   /**
    * Only stored and returned here; resetData sets it to -1.
    */
   private int mStatus;
   /**
    * May be null; both expandCard branches check before calling it.
    */
   private ExpandCollapseListener mExpandCollapseListner;
   private LinearLayout mValidationIconLayout;

	/**
	 * Called only from expandCard when the state actually changes, never from setIsCollapsed.
	 */
	public interface ExpandCollapseListener {
		public void didExpand();

		public void didCollapse();
	}
		
	public EligibleEmployeeCardView(Context context) {
		super(context);
		setup();
	}
	
	public EligibleEmployeeCardView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    	setup();
	}

	public EligibleEmployeeCardView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	   	setup();
	}

   /**
    * The layout is inflated before any findViewById call, and the map is created before
    * updateGrid, which reads it.
    */
   private void setup() {
   	mIsCollapsed = true;
       View.inflate(getContext(), R.layout.eligible_employee_card, this);
       mEmployeeName = ((TextView) findViewById(R.id.tvEmployeeName));
       mEmployeeNumber = ((TextView) findViewById(R.id.tvEmployeeNumber));
       mValidationTitleToViews = new HashMap<String, PSValidationView>();
       mValidationIconLayout = (LinearLayout) findViewById(R.id.llValidationIcons);
       mCheckbox = (CheckBox) findViewById(R.id.checkbox);
       mCollapseExpand = (ImageView) findViewById(R.id.collapseExpand);
       mEmployeeBorrowed = (ImageView) findViewById(R.id.ivBorrowed);
       setupExpandCollapse();
       updateGrid();
   }

   private void setupExpandCollapse() {
       mCollapseExpand.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles by requesting the opposite of the current state.
			expandCard(!isExpanded());
		}
       });
   }

   /**
    * Collapsed points the arrow at 180 degrees and expanded at 0. Animation is used for user
    * toggles; setIsCollapsed sets the rotation directly.
    */
   private void updateArrow(boolean animate) {
       float rotation = mIsCollapsed ? 180 : 0;
       if(animate) {
       	mCollapseExpand.animate().rotation(rotation);
       } else {
       	mCollapseExpand.setRotation(rotation);
       }
   }

   /**
    * Rebuilds the layout from scratch on every call. removeAllViews also detaches validation views
    * from a previous expanded pass, so they can be added again.
    */
   private void updateGrid() {
   	mValidationIconLayout.removeAllViews();
       // 0 and 1 are LinearLayout's HORIZONTAL and VERTICAL constants.
       int orientation = mIsCollapsed ? 0 : 1;
       mValidationIconLayout.setOrientation(orientation);
      
       // Sorts a copy of the values, so the map itself is untouched. Ties compare as 0, and the
       // stable sort then keeps the map's unspecified iteration order.
       List<PSValidationView> sortedViews = new ArrayList<PSValidationView>(mValidationTitleToViews.values());
       Collections.sort(sortedViews, new Comparator<PSValidationView>() {
		@Override
		public int compare(PSValidationView view1, PSValidationView view2) {
			return view1.getSortId() < view2.getSortId()  ? -1 : (view1.getSortId() == view2.getSortId()) ? 0 : 1;
		}
       });
       
       for(PSValidationView view : sortedViews) {
           // Collapsed adds a new icon-only ImageView per entry; expanded attaches the validation
           // view itself.
           if(mIsCollapsed) {
               ImageView v = new ImageView(getContext());
               v.setImageDrawable(view.getIcon());
               mValidationIconLayout.addView(v);
           } else {
           	mValidationIconLayout.addView(view);
           }
       }
   }
   
   public void addValidation(PsValidationResult result) {
		// Merging example: a title first added with message "x" and sort 2, then again with "y"
		// and sort 1, ends with "x\ny" and sort 1. The first icon and title are kept.
		if (mValidationTitleToViews.containsKey(result.getTitle())) {
			String existingMessage = mValidationTitleToViews.get(result.getTitle()).getMessage();
			String newMessage = existingMessage + "\n" + result.getMessage();
			mValidationTitleToViews.get(result.getTitle()).setMessage(newMessage);
			mValidationTitleToViews.get(result.getTitle()).setSortId(result.getSortOrder());
		} else {
			PSValidationView validationView = new PSValidationView(getContext());
			int iconId = PsValidationResult.getValidationDrawableResourceId(this.getContext(), result.getValidationType(), ValidationLevel.fromCode(result.getValidationState()));
			// -1 means no drawable was found, so the view is left without an icon.
			if (iconId != -1) {
				validationView.setIcon(iconId);
			}
			validationView.setMessage(result.getMessage());
			validationView.setTitle(result.getTitle());
			validationView.setSortId(result.getSortOrder());
			mValidationTitleToViews.put(result.getTitle(), validationView);
		}
		
		updateGrid();
	} 
    
    /**
     * Acts only on a real change; asking for the current state does nothing. The 250 is passed to
     * ExpandUtil as the duration.
     */
    public void expandCard(boolean expand) {
    	Integer duration = 250;
    	if (expand && mIsCollapsed) {
        	// The flag is flipped before updateGrid so the grid is rebuilt in the new mode before
        	// it is measured.
        	this.mIsCollapsed = !expand;
        	// The height is captured before the rebuild, so the animation starts from what is
        	// currently shown.
        	int oldHeight = findViewById(R.id.relativeLayout).getMeasuredHeight();
        	updateGrid();
        	// Measures at the current width exactly, with unspecified height, to get the
        	// wrap-content height of the rebuilt content.
        	findViewById(R.id.relativeLayout).measure(MeasureSpec.makeMeasureSpec(findViewById(R.id.relativeLayout).getWidth(), MeasureSpec.EXACTLY),
	                MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
        	int newHeight = findViewById(R.id.relativeLayout).getMeasuredHeight();
			ExpandUtil.expand(findViewById(R.id.relativeLayout), null, duration, oldHeight, newHeight);
			updateArrow(true);
			if (mExpandCollapseListner != null) {
				mExpandCollapseListner.didExpand();
			}
        } else if (!expand && !mIsCollapsed) {
        	this.mIsCollapsed = !expand;
        	int oldHeight = findViewById(R.id.relativeLayout).getMeasuredHeight();
        	updateGrid();
        	findViewById(R.id.relativeLayout).measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.EXACTLY),
	                MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
        	int newHeight = findViewById(R.id.relativeLayout).getMeasuredHeight();
			ExpandUtil.collapse(findViewById(R.id.relativeLayout), null, duration, oldHeight, newHeight);
			updateArrow(true);
			if (mExpandCollapseListner != null) {
				mExpandCollapseListner.didCollapse();
			}
        }
    }
    
    /**
     * Returns the displayed text, which is "" after resetData.
     */
    public String getEmployeeNumber() {
    	return mEmployeeNumber.getText().toString();
    }
    
    public int getStatus() {
    	return mStatus;
    }
    
    public void hideActions() {
        mCollapseExpand.setVisibility(View.GONE);
        mCheckbox.setVisibility(View.GONE);
    }
    
    public boolean isChecked() {
    	return mCheckbox.isChecked();
    }
    
    public boolean isExpanded() {
    	return !mIsCollapsed;
    }
	
	public void listenForExpandCollapse(ExpandCollapseListener listener) {
		mExpandCollapseListner = listener;
	}
    
   /**
    * Replacing the map drops all validation views. The collapsed flag, arrow and checkbox are left
    * as they are.
    */
   public void resetData() {
       mEmployeeName.setText("");
       mEmployeeNumber.setText("");
       mStatus = -1;
       mValidationTitleToViews = new HashMap<String, PSValidationView>();
       updateGrid();
       mValidationIconLayout.removeAllViews();
       findViewById(R.id.pb).setVisibility(View.GONE);
   }

   public void setAssignVisibility(boolean visible) {
       findViewById(R.id.tvAssign).setVisibility(visible ? View.VISIBLE : View.GONE);
   }
   
    public void setChecked(boolean state) {
   	mCheckbox.setChecked(state);
   }
    
	public void setEmployeeName(String name) {
		mEmployeeName.setText(name);
	}

	public void setEmployeeNumber(String employeeNumber) {
		mEmployeeNumber.setText(employeeNumber);
	}

	public void setExpandIconVisiblity(boolean visible) {
		mCollapseExpand.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Sets the state without animation and without listener callbacks.
	 */
	public void setIsCollapsed(boolean isCollapsed) {
		this.mIsCollapsed = isCollapsed;
		this.updateGrid();
		this.updateArrow(false);
	}

	/**
	 * The same listener receives clicks on both the card and its checkbox.
	 */
	@Override
	public void setOnClickListener(OnClickListener listener) {
		super.setOnClickListener(listener);
		mCheckbox.setOnClickListener(listener);
	}
	
	public void setProgressBarVisiblity(boolean visible) {
		findViewById(R.id.pb).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}
	
	public void showCheckbox(boolean visible) {
		// INVISIBLE keeps the checkbox's space in the layout, unlike the GONE used in hideActions.
		mCheckbox.setVisibility(visible ? CheckBox.VISIBLE : CheckBox.INVISIBLE);
	}

	public void showIsBorrowed(boolean isBorrowed) {
		mEmployeeBorrowed.setVisibility(isBorrowed ? View.VISIBLE : View.GONE);
	}
}
