/*
 * Carries the lists of inventory types and warehouses that Gson fills from the Types and
 * Warehouses keys. Either list stays null when its key is absent from the JSON.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InventoryFieldInfo {
    @SerializedName("Types")
    private List<InventoryType> types;

    @SerializedName("Warehouses")
    private List<InventoryWarehouse> warehouses;

    public List<InventoryType> getTypes() {
                return types;
             }

    public List<InventoryWarehouse> getWarehouses() {
                return warehouses;
             }

    public void setTypes(final List<InventoryType> types) {
                this.types = types;
             }

    public void setWarehouses(final List<InventoryWarehouse> warehouses) {
                this.warehouses = warehouses;
             }
}
