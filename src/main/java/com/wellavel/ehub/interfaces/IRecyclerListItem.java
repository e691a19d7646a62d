package com.wellavel.ehub.interfaces;

import android.view.View;

/**
 * Supplies the text for each slot of a list row: two header texts plus top, middle and bottom
 * texts on the left and right. The row also handles its own click and decides whether a marker is
 * shown at its head.
 */
public interface IRecyclerListItem
{
    /**
     * The left header text on the row
     * @return LeftHeaderText
     */
    String getLeftHeaderText();

    /**
     * The right header text on the row
     * @return RightHeaderText
     */
    String getRightHeaderText();

    /**
     * The top left text on the row
     * @return TopLeftText
     */
    String getTopLeftText();

    /**
     * The middle left text on the row
     * @return MidLeftText
     */
    String getMidLeftText();

    /**
     * The middle right text on the row
     * @return MidRightText
     */
    String getMidRightText();

    /**
     * The top right text on the row
     * @return TopRightText
     */
    String getTopRightText();

    /**
     * The bottom left text on the row
     * @return BottomLeftText
     */
    String getBottomLeftText();

    /**
     * The bottom right text on the row
     * @return BottomRightText
     */
    String getBottomRightText();

    /**
     * If this item was clicked
     * @param view The view that was clicked
     */
    void onClick(View view);

    /**
     * If we should show an indicator marker at the head of the row item
     * @return True if is to be shown. False if not
     */
    boolean showMarker();
}
