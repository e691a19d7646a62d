/*
 * Turns a BaseEntity into an IRecyclerListItem for a list row.
 */
package com.wellavel.ehub.interfaces;

import com.wellavel.ehub.entity.BaseEntity;

public interface IViewModelFactory
{
  IRecyclerListItem create(BaseEntity entity);
}
